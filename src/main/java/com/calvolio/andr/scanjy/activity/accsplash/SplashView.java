/*
 * View contract for the splash screen; it adds a finishing check to the base view.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;

/**
 * Splash screen view
 */

public interface SplashView extends WDBaseView<SplashPresenter> {

    void checkFinishing();

}
