/*
 * Finishes a password login on the UI thread with the user info the worker saved. If that info has
 * no native language, the presenter's updateUserInfo sends one and keeps the loading dialog open
 * until its reply. Otherwise the dialog is closed and the view gets the login result. When the
 * response carries an account, its id is then used to fetch and store the user detail in the
 * background.
 */
package com.calvolio.andr.user.login;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

class LoginSuccessTask implements Runnable {
    final WDUserBasicDetailInfo userInfo;
    final LoginRegisterResponse.LoginRegisterInfo loginInfo;
    final LoginPresenterImpl2 presenter;

    LoginSuccessTask(LoginPresenterImpl2 presenter, WDUserBasicDetailInfo detailInfo, LoginRegisterResponse.LoginRegisterInfo loginUserInfo) {
        this.presenter = presenter;
        this.userInfo = detailInfo;
        this.loginInfo = loginUserInfo;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(userInfo.getNativeLng())) {
            presenter.updateUserInfo();
        } else {
            WDProgressDialogLoading.dismissDialog();
            presenter.view.onLoginSuccess(loginInfo);

            LoginRegisterResponse.LoginUserInfo acct = loginInfo.acct;
            if (acct != null)
                presenter.loadUserDetail(acct.id);
        }
    }
}
