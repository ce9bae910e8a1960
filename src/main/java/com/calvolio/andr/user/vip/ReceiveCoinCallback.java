/*
 * Handles the server reply to a task coin claim made from UserWhaleCurrencyActivity. When the HTTP
 * reply succeeds and its body code is 200, it calls refreshHomeData and posts a ShowCoinRunnable
 * through WDApplication.post2UIRunnable to play the coin animation for the claimed amount. Every
 * other outcome clears the activity's awaitingReward flag and shows a toast: a transport failure,
 * a non-200 code, an unsuccessful response or an empty body.
 */
package com.calvolio.andr.user.vip;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 领取海币的回调
 */
class ReceiveCoinCallback extends WDBaseCallback<WDBaseBeanJava> {
    final UserWhaleCurrencyActivity activity;
    /**
     * Reward string sent along with the claim. ShowCoinRunnable parses it as the animation amount;
     * it is not read from the server reply.
     */
    final String reward;

    ReceiveCoinCallback(UserWhaleCurrencyActivity whaleCurrencyActivity, String reward) {
        this.activity = whaleCurrencyActivity;
        this.reward = reward;
    }

    @Override
    public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
        WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
        activity.awaitingReward = false;
        activity.showErrorToast(-1, activity.getString(R.string.wd_network_onfailure));
    }

    @Override
    public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
        if (response.isSuccessful()) {
            WDBaseBeanJava baseBean = response.body();
            if (baseBean != null) {
                int code = baseBean.code;
                if (code == 200) {
                    activity.refreshHomeData();
                    WDApplication.post2UIRunnable(new ShowCoinRunnable(this));
                } else {
                    activity.awaitingReward = false;
                    activity.showErrorToast(code, baseBean.codemsg);
                }
                return;
            }
        }
        activity.awaitingReward = false;
        activity.showErrorToast(response.code(), response.message());
    }
}
