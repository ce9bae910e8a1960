/*
 * Declares the callbacks LoginPresenterImpl drives: success with the login result, a hint list for
 * code 316, an error code and message, and no network.
 */
package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;

import java.util.List;

/**
 * @description 登录的视图接口
 */
public interface LoginView extends WDBaseView<LoginPresenter> {

    void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo loginInfo);

    void showHints(List<LoginRegisterResponse.Hint> hint);

    void onLoginError(int error_code, String msg);

    void networkError();

}
