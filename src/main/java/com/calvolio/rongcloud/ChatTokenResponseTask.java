/*
 * Checks a chat-token response on a worker thread. When the response carries a usable token, it
 * stores the token and schedules a reconnect on the UI thread one second later.
 */
package com.calvolio.rongcloud;

import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import retrofit2.Response;

class ChatTokenResponseTask implements Runnable {
    final ChatTokenCallback tokenCallback;
    final Response response;

    ChatTokenResponseTask(ChatTokenCallback tokenCallback, Response response) {
        this.tokenCallback = tokenCallback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            WDThirdTokenResponse datas = (WDThirdTokenResponse) response.body();
            // All four conditions must hold: a body, a result, a non-empty imToken and code 200.
            // Otherwise, or on any exception, nothing is stored or scheduled.
            if (datas != null && datas.result != null
                    && !TextUtils.isEmpty(datas.result.imToken)
                    && 200 == datas.code) {
                WDPreferenceUtils.setRongCloudTokenFromShared(datas.result.imToken);
                WDApplication.post2UIDelayed(new ReconnectTask(this), 1 * 1000);
            }
        } catch (Exception e) {

        }
    }
}
