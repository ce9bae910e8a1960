/*
 * Stores a successful login on the work queue. It turns the result into a user record, adds the
 * token headers and the clock offset, and persists the record. It then posts NavigateMainTask to
 * the UI queue and starts the user-detail and system-config requests. Any exception, including a
 * non-numeric header, is logged and the progress dialog is dismissed.
 */
package com.calvolio.andr.user.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

class SaveLoginInfoTask implements Runnable {
    final LoginCallback callback;
    final LoginRegisterResponse.LoginRegisterInfo info;
    final String accessToken;
    final String refreshToken;
    final String expiresIn;
    final String serverTime;

    SaveLoginInfoTask(LoginCallback callback, LoginRegisterResponse.LoginRegisterInfo info,
                      String accessToken, String refreshToken, String expiresIn, String serverTime) {
        this.callback = callback;
        this.info = info;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.serverTime = serverTime;
    }

    @Override
    public void run() {
        try {
            WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(info);
            userInfo.accessToken = accessToken;
            userInfo.refreshToken = refreshToken;
            if (!TextUtils.isEmpty(expiresIn)) {
                // Long.valueOf throws NumberFormatException on a non-numeric header; that lands in
                // the catch below, so nothing after this line runs.
                userInfo.tokenExpiresnIn = Long.valueOf(expiresIn);
            }

            if (!TextUtils.isEmpty(serverTime)) {
                long svrTime = Long.valueOf(serverTime);
                long currTime = System.currentTimeMillis();
                // This is how many seconds the device clock runs ahead of the server, with the
                // header read as milliseconds like currentTimeMillis. A device at
                // 1,700,000,005,000 and a server at 1,700,000,000,000 give 5, and a device clock
                // that lags gives a negative number.
                int leftTimeOfSvr = (int) ((currTime - svrTime) / 1000);
                userInfo.leftTimeOfSvr = leftTimeOfSvr;
            }

            String json = new Gson().toJson(userInfo);
            WDCommonUtil.saveSimpleUserInfo(json, userInfo);
            WDCommonUtil.initExceptionUserInfo();
            // The record is already saved when this is posted, so onLoginSuccess runs after
            // persistence; a failure before this point means no navigation happens.
            WDApplication.post2UIRunnable(new NavigateMainTask(this));

            // The detail request is skipped when the result has no acct; loadUserDetail also
            // returns early on an empty id.
            if (info.acct != null) {
                callback.loginActivity.loadUserDetail(info.acct.id);
            }
            WDCommonUtil.getSystemConfigs();
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "run: postLoginFlash", e);
            WDProgressDialogLoading.dismissDialog();
        }
    }

}
