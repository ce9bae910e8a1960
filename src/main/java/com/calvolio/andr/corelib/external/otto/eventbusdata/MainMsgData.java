/*
 * Holds one message type string that can be read only through getType. Only the one-argument
 * constructor sets it, so the no-argument form leaves it null.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class MainMsgData {
    /**
     * 消息类型
     */
    private String type;

    public MainMsgData() {
        super();
    }

    public String getType() {
        return type;
    }

    public MainMsgData(String type) {
        this.type = type;
    }
}
