/*
 * Handles the server reply to the flash-token login request that UserLoginV2Activity sends. A
 * transport failure, a non-2xx HTTP status, a body code other than 200, or a missing result each
 * becomes an error toast through showLoginError. A good reply has its four token headers read.
 * Those headers and the result are then handed to a SaveLoginInfoTask, which is posted to the work
 * queue and later reaches back to loginActivity through this callback.
 */
package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<LoginRegisterResponse> {
    final UserLoginV2Activity loginActivity;

    LoginCallback(UserLoginV2Activity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
        // -1 stands in for the code because no HTTP status exists here; showLoginError ignores the
        // code and only toasts the message.
        loginActivity.showLoginError(-1, loginActivity.getString(R.string.wd_network_onfailure));
        WDL.e(WDBaseActivity.WD_TAG, "postLoginFlash onFailure: ", t);
    }

    @Override
    public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
        if (response.isSuccessful()) {
            Headers tokenHeaders = response.headers();
            // These stay empty only when the Headers object is null; a missing header comes back
            // null from Headers.get, and SaveLoginInfoTask checks both with TextUtils.isEmpty.
            String accessToken = "";
            String refreshToken = "";
            String expiresIn = "";
            String serverTime = "";
            if (tokenHeaders != null) {
                accessToken = tokenHeaders.get("A-Token-Header");
                refreshToken = tokenHeaders.get("R-Token-Header");
                expiresIn = tokenHeaders.get("A-Token-Expired-Header");
                serverTime = tokenHeaders.get("S-Time-Header");
            }

            LoginRegisterResponse loginResponse = response.body();
            // A successful status with a null body ends here with no toast and no save task.
            if (loginResponse != null) {
                LoginRegisterResponse.LoginRegisterInfo info = loginResponse.result;
                if (loginResponse.code != 200 || info == null) {
                    loginActivity.showLoginError(loginResponse.code, loginResponse.codemsg);
                } else {
                    WDApplication.post2WorkRunnable(new SaveLoginInfoTask(this, info,
                            accessToken, refreshToken, expiresIn, serverTime));
                }
            }
        } else {
            loginActivity.showLoginError(response.code(), response.message());
        }
    }
}
