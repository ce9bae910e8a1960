/*
 * Receives the reply to the system-configs request made when no signing code is loaded. It keeps
 * the presenter, account and captcha token so the code send can be retried. On failure it reports
 * code -1 with a fixed poor-network message through onConfigError and closes the loading dialog.
 */
package com.calvolio.andr.user.sign;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ConfigCallback implements Callback<WDSystemConfigsResponse> {
    final SignPresenterImpl presenter;
    final String account;
    final String captchaVerification;

    ConfigCallback(SignPresenterImpl presenter, String account, String captchaVerification) {
        this.presenter = presenter;
        this.account = account;
        this.captchaVerification = captchaVerification;
    }

    @Override
    public void onFailure(Call<WDSystemConfigsResponse> call, Throwable t) {
        WDL.e(SignPresenterImpl.TAG, "getSystemConfigs-onFailure: ", t);
        presenter.view.onConfigError(-1, "网络不佳");
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    public void onResponse(Call<WDSystemConfigsResponse> call, Response<WDSystemConfigsResponse> response) {
        // The reply is not checked here. ResponseRunnable decides whether it succeeded and then
        // either retries the send or closes the dialog.
        WDApplication.post2WorkRunnable(new ResponseRunnable(this, response));
    }
}
