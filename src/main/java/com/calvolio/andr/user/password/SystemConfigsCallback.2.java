package com.calvolio.andr.user.password;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the original target and captcha verification so the send can be repeated once the configs
 * arrive.
 */
class SystemConfigsCallback implements Callback<WDSystemConfigsResponse> {
    final ResetPwdVerifyCodePresenter presenter;
    final String target;
    final String code;

    SystemConfigsCallback(ResetPwdVerifyCodePresenter presenter, String target, String code) {
        this.presenter = presenter;
        this.target = target;
        this.code = code;
    }

    @Override
    public void onResponse(Call<WDSystemConfigsResponse> call, Response<WDSystemConfigsResponse> response) {
        // Every response, good or bad, goes to SystemConfigsRunnable, which decides whether to
        // retry or close the dialog.
        WDApplication.post2WorkRunnable(new SystemConfigsRunnable(this, response));
    }

    @Override
    public void onFailure(Call<WDSystemConfigsResponse> call, Throwable t) {
        // This load was started by sendVerifyCode, so a failure is reported to the view as a
        // send-code error.
        WDL.e(presenter.logTag, "getSystemConfigs-onFailure: ", t);
        // send code error
        presenter.view.onSendCodeError(-1, "网络不佳");
        // dismiss dialog
        WDProgressDialogLoading.dismissDialog();
    }
}
