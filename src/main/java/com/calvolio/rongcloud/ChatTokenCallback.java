/*
 * Receives the HTTP result of the chat-token request made by WDRCContext.fetchChatToken and passes
 * the response to a worker thread. It keeps the context and connect callback, which the later
 * reconnect step reads back.
 */
package com.calvolio.rongcloud;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.utils.WDL;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChatTokenCallback implements Callback<WDThirdTokenResponse> {

    final WDRCContext rongContext;
    final RongIMClient.ConnectCallback callback;

    ChatTokenCallback(WDRCContext rongContext, RongIMClient.ConnectCallback callback) {
        this.rongContext = rongContext;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<WDThirdTokenResponse> call, Throwable throwable) {
        // A failed request is only logged. The connect callback is not called and no retry is
        // scheduled from here.
        WDL.e(WDRCContext.TAG, "getChatToken Throwable = ", throwable);
    }

    @Override
    public void onResponse(Call<WDThirdTokenResponse> call, Response<WDThirdTokenResponse> response) {
        WDApplication.post2WorkRunnable(new ChatTokenResponseTask(this, response));
    }
}
