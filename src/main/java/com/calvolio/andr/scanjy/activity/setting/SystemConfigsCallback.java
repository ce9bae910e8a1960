/*
 * Receives the configs reply that sendVerifyCode requested because its signing key was missing. It
 * keeps the activity, target and captcha result so the send can be repeated later. A successful
 * HTTP reply is handed to SystemConfigsTask on a worker thread. A failure shows the send error
 * dialog and dismisses the loading dialog.
 */
package com.calvolio.andr.scanjy.activity.setting;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SystemConfigsCallback implements Callback<WDSystemConfigsResponse> {

    final BindMobileActivity activity;
    final String target;
    final String captchaVerification;

    SystemConfigsCallback(BindMobileActivity bindMobileActivity, String target, String captchaVerification) {
        this.activity = bindMobileActivity;
        this.target = target;
        this.captchaVerification = captchaVerification;
    }

    @Override
    public void onResponse(Call<WDSystemConfigsResponse> call, final Response<WDSystemConfigsResponse> response) {
        // Every reply, successful or not, is checked inside SystemConfigsTask rather than here.
        WDApplication.post2WorkRunnable(new SystemConfigsTask(this, response));
    }

    @Override
    public void onFailure(Call<WDSystemConfigsResponse> call, Throwable t) {
        WDL.e(WDBaseActivity.WD_TAG, "getSystemConfigs-onFailure: ", t);
        activity.handleSendCodeError(-1, "onFailure");
        WDProgressDialogLoading.dismissDialog();
    }
}
