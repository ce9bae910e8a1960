package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the system configs, then sends the verification code again.
 */
class SystemConfigsCallback implements Callback<WDSystemConfigsResponse> {
    /**
     * target and captcha keep the phone and code given to loginWithCode, so they can be replayed
     * after the configs are stored.
     */
    final LoginPresenterImpl2 presenter;
    final String target;
    final String captcha;

    SystemConfigsCallback(LoginPresenterImpl2 presenter, String target, String captcha) {
        this.presenter = presenter;
        this.target = target;
        this.captcha = captcha;
    }

    @Override
    public void onFailure(Call<WDSystemConfigsResponse> call, Throwable t) {
        // The failure is reported through showError, the same path the code request uses, so the
        // view handles a single kind of result.
        WDL.e(presenter.tag, "getSystemConfigs-onFailure: ", t);
        presenter.view.showError(-1, "\u7f51\u7edc\u4e0d\u4f73");
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    public void onResponse(Call<WDSystemConfigsResponse> call, Response<WDSystemConfigsResponse> response) {
        // Parsing and storing happen on the work thread. ConfigsProcessor handles every non-200
        // outcome, including dismissing the dialog.
        WDApplication.post2WorkRunnable(new ConfigsProcessor(this, response));
    }
}
