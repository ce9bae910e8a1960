package com.calvolio.andr.corelib.entity.appself;

/**
 * Result of one-click login, parsed from the login SDK's JSON answer. The token is exchanged for
 * a session by the flash-login API.
 */
public class OneLoginInfo {
    public String token;
}
