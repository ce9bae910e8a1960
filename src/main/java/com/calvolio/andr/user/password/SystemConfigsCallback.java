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
 * Carries the puzzle token through the config fetch so the code request can be retried with it.
 * Holds a strong reference to the activity until the call completes.
 */
class SystemConfigsCallback implements Callback<WDSystemConfigsResponse> {
    final UserPwdCodeActivity activity;
    final String captchaVerification;

    SystemConfigsCallback(UserPwdCodeActivity userPwdCodeActivity, String captchaVerification) {
        this.activity = userPwdCodeActivity;
        this.captchaVerification = captchaVerification;
    }

    @Override
    public void onFailure(Call<WDSystemConfigsResponse> call, Throwable throwable) {
        WDL.e(WDBaseActivity.WD_TAG, "getSystemConfigs-onFailure: ", throwable);
        UserPwdCodeActivity userPwdCodeActivity = this.activity;
        userPwdCodeActivity.showErrorToast(-1, userPwdCodeActivity.getString(R.string.wd_network_onfailure));
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    public void onResponse(Call<WDSystemConfigsResponse> call, Response<WDSystemConfigsResponse> response) {
        // Checking and storing the response happen on a worker thread. Only transport failures are
        // reported directly in this class.
        WDApplication.post2WorkRunnable(new ConfigsRunnable(this, response));
    }
}
