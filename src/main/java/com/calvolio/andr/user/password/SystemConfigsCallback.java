package com.calvolio.andr.user.password;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the system configs, then repeats the code request. Two callers use it:
 * UserPwdCodeActivity carries the puzzle token through the config fetch so the code request can be
 * retried with it (holds a strong reference to the activity until the call completes);
 * ResetPwdVerifyCodePresenter keeps the original target and captcha verification so the send can be
 * repeated once the configs arrive. Exactly one of activity / presenter is set.
 */
class SystemConfigsCallback implements Callback<WDSystemConfigsResponse> {
    final UserPwdCodeActivity activity;
    final String captchaVerification;
    final ResetPwdVerifyCodePresenter presenter;
    final String target;
    final String code;

    SystemConfigsCallback(UserPwdCodeActivity userPwdCodeActivity, String captchaVerification) {
        this.activity = userPwdCodeActivity;
        this.captchaVerification = captchaVerification;
        this.presenter = null;
        this.target = null;
        this.code = null;
    }

    SystemConfigsCallback(ResetPwdVerifyCodePresenter presenter, String target, String code) {
        this.activity = null;
        this.captchaVerification = null;
        this.presenter = presenter;
        this.target = target;
        this.code = code;
    }

    @Override
    public void onFailure(Call<WDSystemConfigsResponse> call, Throwable throwable) {
        if (this.presenter != null) {
            // This load was started by sendVerifyCode, so a failure is reported to the view as a
            // send-code error.
            WDL.e(presenter.logTag, "getSystemConfigs-onFailure: ", throwable);
            // send code error
            presenter.view.onSendCodeError(-1, "网络不佳");
            // dismiss dialog
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        WDL.e(WDBaseActivity.WD_TAG, "getSystemConfigs-onFailure: ", throwable);
        UserPwdCodeActivity userPwdCodeActivity = this.activity;
        userPwdCodeActivity.showErrorToast(-1, userPwdCodeActivity.getString(R.string.wd_network_onfailure));
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    public void onResponse(Call<WDSystemConfigsResponse> call, Response<WDSystemConfigsResponse> response) {
        if (this.presenter != null) {
            // Every response, good or bad, goes to SystemConfigsRunnable, which decides whether to
            // retry or close the dialog.
            WDApplication.post2WorkRunnable(new SystemConfigsRunnable(this, response));
            return;
        }
        // Checking and storing the response happen on a worker thread. Only transport failures are
        // reported directly in this class.
        WDApplication.post2WorkRunnable(new ConfigsRunnable(this, response));
    }
}
