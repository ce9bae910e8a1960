package com.calvolio.andr.corelib.base.mvp;

/**
 * Marker base of the MVP models (data sources of a presenter).
 */
public interface WDBaseModel {
    void setPresenter(Object presenter);
}
