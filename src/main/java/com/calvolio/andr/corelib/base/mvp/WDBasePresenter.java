package com.calvolio.andr.corelib.base.mvp;

/**
 * Base of the MVP presenters.
 */
public interface WDBasePresenter {

    /**
     * Starts the presenter's work once its view is ready.
     */
    void start();
}
