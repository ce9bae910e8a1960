/*
 * Carries the login result to the UI thread and passes it to the presenter's view through
 * onLoginSuccess, reading the view field when it runs rather than when it is built.
 */
package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;

class LoginSuccessRunnable implements Runnable {
    final LoginPresenterImpl presenter;
    final LoginRegisterResponse.LoginRegisterInfo info;

    LoginSuccessRunnable(LoginPresenterImpl presenter, LoginRegisterResponse.LoginRegisterInfo info){
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void run() {
        presenter.view.onLoginSuccess(info);
    }
}
