package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Tells subscribers which part of the user info changed, e.g. type "user_wallet".
 */
public class UserInfoData {
    public String type;

    public UserInfoData() {
    }

    public UserInfoData(String type) {
        this.type = type;
    }
}
