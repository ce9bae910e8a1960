/*
 * Handles the answer to the profile update request for ProfileAvatarActivity. Only an HTTP success
 * with body code 200 and a non-null result moves on, handing the response to SaveUserInfoTask on a
 * worker thread. A non-200 body code shows the server's message. A missing body, an HTTP error or
 * a transport failure shows a generic error with code -1. Each error path passes the original
 * request so the dialog can retry it.
 */
package com.calvolio.andr.user.profileedit;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.request.PutUserInfoRequest;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateInfoCallback implements Callback<LoginRegisterResponse> {
    final ProfileAvatarActivity activity;
    final PutUserInfoRequest request;

    UpdateInfoCallback(ProfileAvatarActivity activity, PutUserInfoRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse>
            response) {
        // Dismissed first on every response, so no later branch has to do it.
        WDProgressDialogLoading.dismissDialog();

        if (response.isSuccessful()) {
            LoginRegisterResponse respLogin = response.body();
            if (null != respLogin) {
                if (respLogin.code == 200) {
                    // A 200 with a null result does nothing more: the dialog is gone but the
                    // screen stays open.
                    if (null != respLogin.result) {
                        WDApplication.post2WorkRunnable(new SaveUserInfoTask(this, respLogin));
                    }
                } else {
                    activity.showUpdateError(respLogin.code, respLogin.codemsg, request);
                }
            } else {
                activity.showUpdateError(-1, activity.getString(R.string.wd_network_onfailure),
                        request);
            }
        } else {
            activity.showUpdateError(-1, activity.getString(R.string.wd_network_onfailure),
                    request);
        }
    }

    @Override
    public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
        WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", t);
        // Reports the failure with code -1 and the generic network message, then dismisses the
        // loading dialog.
        activity.showUpdateError(-1, activity.getString(R.string.wd_network_onfailure), request);

        WDProgressDialogLoading.dismissDialog();
    }
}
