/*
 * Carries one sign-in flag; the no-argument constructor leaves it false.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * PointsData
 */
public class PointsData {
    public boolean isSignIn;
    public PointsData() { }

    public PointsData(boolean isSignIn) {
        this.isSignIn = isSignIn;
    }
}
