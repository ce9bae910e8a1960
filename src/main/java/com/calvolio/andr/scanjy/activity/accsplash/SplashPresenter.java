/*
 * Presenter contract for the splash screen: a start step plus setters for the logged-in user's
 * token and id.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;

/**
 * Splash screen presenter
 */

public interface SplashPresenter extends WDBasePresenter {
    void start3();

    void setAccessToken(String token);

    void setUserId(String userId);
}
