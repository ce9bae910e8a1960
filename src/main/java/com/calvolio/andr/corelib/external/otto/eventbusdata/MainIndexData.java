/*
 * Two public refresh flags, both false until a caller sets them.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * MainIndexData
 */
public class MainIndexData {
    public boolean refreshBook;
    public boolean refreshQus;
}
