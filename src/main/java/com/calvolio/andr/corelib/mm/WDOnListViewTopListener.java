package com.calvolio.andr.corelib.mm;

/**
 * Tells WDMMPullDownView whether its list is scrolled to the very top.
 */
public interface WDOnListViewTopListener {
    boolean getIsListViewToTop();
}
