/*
 * Callbacks through which SignPresenterImpl reports code sending, password checks, config loading
 * and a missing network to the screen.
 */
package com.calvolio.andr.user.sign;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;

public interface SignView extends WDBaseView<SignPresenter> {

    void onSendCodeSuccess();

    void onSendCodeError(int code, String message);

    void onCheckPwdSuccess();

    void onCheckPwdError(int code, String message);

    void onConfigError(int code, String message);

    void networkError();
}
