/*
 * Outcomes a presenter reports to the view: code sending and verification, each success or error,
 * plus network failure.
 */
package com.calvolio.andr.user.password;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;

public interface UserPwdForgetView extends WDBaseView<UserPwdForgetPresenter> {
    void onSendCodeSuccess(String mobile, String msg);

    void onSendCodeError(int code, String errorMsg);

    void onVerifySuccess();

    void onVerifyError(int code, String errorMsg);

    void networkError();
}
