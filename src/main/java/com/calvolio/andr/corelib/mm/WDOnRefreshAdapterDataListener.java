package com.calvolio.andr.corelib.mm;

/**
 * Called by WDMMPullDownView when a pull at the top asks for more (older) rows.
 */
public interface WDOnRefreshAdapterDataListener {
    void refreshData();
}
