/*
 * Public id and refresh flag, null and false until a caller sets them.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * MainStudyData
 */
public class MainStudyData {
    public String id;
    public boolean refresh;
}
