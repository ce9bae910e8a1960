/*
 * Carries only a type string, alongside two named string constants declared on the class.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class MainAtyData {
    public static final String SELECT_TRIBE_2 = "SELECT_TRIBE_2";
    public static final String SELECT_TRIBE_3 = "SELECT_TRIBE_3";

    public String type;
}
