package com.calvolio.andr.corelib.mm;

/**
 * Tells WDMMPullDownView whether its list is scrolled to the very bottom.
 */
public interface WDOnListViewBottomListener {
    boolean getIsListViewToBottom();
}
