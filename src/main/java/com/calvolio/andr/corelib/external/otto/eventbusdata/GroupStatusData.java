package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Posted when a chat group's status changes; subscribers reload their conversation list.
 */
public class GroupStatusData {
    public GroupStatusData() {
    }
}
