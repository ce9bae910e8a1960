/*
 * Declares what a second login screen must handle: success, hints, login errors and general
 * errors, a missing network, a code login request, and reporting whether privacy is checked.
 */
package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;

import java.util.List;

/**
 * @description 登录的视图接口
 */
public interface LoginV2View extends WDBaseView<LoginV2Presenter> {

    void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo loginInfo);

    void loginWithCode(String codeAcc, String checkCode);

    void showHints(List<LoginRegisterResponse.Hint> hint);

    void showLoginError(int code, String message);

    void showError(int code, String message);

    boolean isPrivacyChecked();

    void networkError();
}
