/*
 * Callbacks the third-party login presenter uses to report back: success with the login info, an
 * error code and message, or no network.
 */
package com.calvolio.andr.scanjy.activity.acclogin.thirdlogin;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;

/**
 * ThirdLoginView
 * <p>
 * 三方登陆
 */

public interface ThirdLoginView extends WDBaseView<ThirdLoginPresenter> {
    void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo mLoginInfo);

    void onLoginError(int code, String msg);

    void networkError();
}
