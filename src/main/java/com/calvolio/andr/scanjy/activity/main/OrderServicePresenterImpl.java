/*
 * Runs the order-service screen's work: a background heartbeat thread posts a ping every five
 * minutes while enabled, and order loading fetches the detail first, then the context only when
 * the settlement status is "0", and passes the context or a fallback to the view. Ending a service
 * sends a service-end chat message and a billing request, while submitBilling posts billing
 * options supplied by the caller. A shared loading dialog is shown before the order and
 * end-service requests and is dismissed on each way they finish. startHeartbeat and stopHeartbeat
 * share two volatile fields with the heartbeat thread, and changing either field makes that thread
 * stop.
 */
package com.calvolio.andr.scanjy.activity.main;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDRCContext;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * OrderService Presenter impl
 */

public class OrderServicePresenterImpl implements OrderServicePresenter, Runnable {
    private final static String TAG = OrderServicePresenterImpl.class.getSimpleName();
    /**
     * The caller's thread writes this and the heartbeat thread reads it on each loop turn, so
     * volatile makes a stop visible without locking; false ends the loop.
     */
    private volatile boolean isHeartbeatRunning = false;
    /**
     * Holds the live heartbeat thread; run compares itself to this, so replacing or clearing it
     * makes an older thread leave its loop.
     */
    private volatile Thread heartbeatThread = null;

    private Context context;
    private OrderServiceView view;

    public OrderServicePresenterImpl(Context context, OrderServiceView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Clears the flag first so a thread between sleeps exits at its next check, then interrupts a
     * sleeping thread, which returns through run's InterruptedException handler.
     */
    private void interruptHeartbeat() {
        isHeartbeatRunning = false;
        if (heartbeatThread != null && !heartbeatThread.isInterrupted()) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
    }

    /**
     * Posts one ping and returns silently when offline or when no user is logged in. The response
     * is ignored and only a failure is logged, so a missed ping waits for the next five-minute
     * turn.
     */
    private void sendHeartbeat() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        if (TextUtils.isEmpty(WDApplication.getInstance().getLoginUserId())) {
            return;
        }
        Map<String, String> options = new HashMap<>();
        options.put("user", WDApplication.getInstance().getLoginUserId());
        // Sends "true" when the user info has a non-empty server level and "false" otherwise; for
        // example, an empty level gives service=false.
        options.put("service", "" + (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getServerLevel())));
        WDMainHttp.getInstance().postRefreshPing(options, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postRefreshPing Throwable:", t);
            }
        });
    }

    @Override
    public void start() {

    }

    /**
     * Does nothing unless an access token is present and the config flag enable_ping is exactly
     * "1". The flag is set before the old thread is interrupted so the new thread sees true, and
     * calling this twice leaves only the newest thread running.
     */
    @Override
    public void startHeartbeat() {
        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            return;
        }
        if (!"1".equals(WDApplication.getInstance().getConfigsInfo().enable_ping)) {
            return;
        }
        isHeartbeatRunning = true;
        if (heartbeatThread != null && !heartbeatThread.isInterrupted()) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
        heartbeatThread = new Thread(this);
        heartbeatThread.start();
    }

    @Override
    public void run() {
        // Both checks are needed: the flag ends the loop on stopHeartbeat, and the identity test
        // makes a thread replaced by a later startHeartbeat exit even though the flag is true
        // again.
        while (isHeartbeatRunning && Thread.currentThread() == heartbeatThread) {
            try {
                // 300000 ms, which is five minutes; the first ping goes out only after one full
                // wait, not at start.
                Thread.sleep(5 * 60 * 1000);
                WDL.i(TAG, "startHeartbeat run");
                // Checked again after waking because a stop or restart may have happened during
                // the sleep.
                if (isHeartbeatRunning && Thread.currentThread() == heartbeatThread) {
                    sendHeartbeat();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * When offline, shows the fallback at once with no dialog. Otherwise the dialog stays open
     * across the chained request: only an HTTP success with code 200, a non-null result and
     * settlementStatus "0" goes on to loadOrderContext, which then dismisses the dialog; any other
     * outcome shows the fallback and dismisses it here.
     */
    @Override
    public void loadOrderDetail(String orderId, int orderType, String orderState, String orderUserType) {
        if (!WDCommonUtil.checkNetwork()) {
            view.showOrderFallback(orderId, orderType, orderState);
            return;
        }
        WDProgressDialogLoading.createDialog(context).show();
        Map<String, String> options = new HashMap<>();
        options.put("orderUserType", orderUserType);
        options.put("serveOrderId", orderId);
        WDMainHttp.getInstance().postOrdersDetail(options, new WDBaseCallback<OrderDetailResponse>() {
            @Override
            public void onResponseResult(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                if (response.isSuccessful()) {
                    OrderDetailResponse rbean = response.body();
                    if (rbean != null && rbean.code == 200) {
                        // For example, settlementStatus "1" or a null result falls through to the
                        // fallback below.
                        if (rbean.result != null && TextUtils.equals(rbean.result.settlementStatus, "0")) {
                            loadOrderContext(orderId, orderType, orderState);
                            return;
                        }
                    }
                }
                view.showOrderFallback(orderId, orderType, orderState);
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<OrderDetailResponse> call, Throwable t) {
                WDL.e(TAG, "postOrdersDetail Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                view.showOrderFallback(orderId, orderType, orderState);
            }
        });
    }

    /**
     * Expects the dialog from loadOrderDetail to be open and dismisses it on every path. The view
     * gets the context only for an HTTP success with code 200 and a non-null result and
     * result.order; anything else, including a failed call, ends in showOrderFallback with the
     * same order values.
     */
    private void loadOrderContext(String orderId, int orderType, String orderState) {
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            view.showOrderFallback(orderId, orderType, orderState);
            return;
        }
        Map<String, String> options = new HashMap<>();
        options.put("orderId", orderId);
        options.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrderContextDetail(options, new Callback<ServeOrderContextDetailResponse>() {
            @Override
            public void onResponse(Call<ServeOrderContextDetailResponse> call, Response<ServeOrderContextDetailResponse> response) {
                if (response.isSuccessful()) {
                    ServeOrderContextDetailResponse rbean = response.body();
                    if (rbean != null && rbean.code == 200) {
                        if (rbean.result != null && rbean.result.order != null) {
                            view.showOrderContext(rbean.result);
                            WDProgressDialogLoading.dismissDialog();
                            return;
                        }
                    }
                }
                view.showOrderFallback(orderId, orderType, orderState);
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ServeOrderContextDetailResponse> call, Throwable t) {
                WDL.e(TAG, "postServeOrderDetail Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                view.showOrderFallback(orderId, orderType, orderState);
            }
        });
    }

    /**
     * Returns silently when offline, with no dialog and no message. Otherwise the service-end chat
     * message goes to orderUserType before the billing post and whatever its result; the dialog is
     * dismissed on success or failure, and nothing is reported back to the view.
     */
    @Override
    public void endService(String serveOrderId, int waitTrCallTime, String orderUserType, boolean recomend) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string.wd_dialog_loading)).show();
        Map<String, String> options = new HashMap<>();
        // Numbers and booleans go as strings: waitTrCallTime 90 and recomend true give duration
        // "90" and hungUp "true", while errDuration and error are fixed at "0" and "false".
        options.put("duration", "" + waitTrCallTime);
        options.put("serveOrderId", serveOrderId);
        options.put("userId", WDApplication.getInstance().getLoginUserId());
        options.put("errDuration", "0");
        options.put("hungUp", "" + recomend);
        options.put("error", "false");
        sendServiceMessage(orderUserType, "", serveOrderId, "PO_SERVICE_END");
        WDMainHttp.getInstance().postBilling(options, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    ServiceEndResponse rbean = response.body();
                    if (rbean != null) {
                        int code = rbean.code;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e(TAG, "postBilling Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Posts the caller's map unchanged through the same postBilling call that endService uses;
     * success and failure are both dropped, and the call is skipped when offline.
     */
    @Override
    public void submitBilling(Map<String, String> billingOptions) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        WDMainHttp.getInstance().postBilling(billingOptions, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {

            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Wraps msg in a service extension message with serveId as its extra and type as its type, and
     * sends it to targetId as a private-conversation placeholder. All three callbacks are empty,
     * so a failed send is not reported.
     */
    private void sendServiceMessage(String targetId, String msg, String serveId, String type) {
        WDMyServiceExtensionMessage myServiceMessage = WDMyServiceExtensionMessage.obtain(msg);
        myServiceMessage.setExtra(serveId);
        myServiceMessage.setType(type);
        WDRCContext.getInstance().sendPlaceholderMessage(Conversation.ConversationType.PRIVATE, targetId,
                "S", myServiceMessage, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode e) {
                    }
                });
    }

    /**
     * Also works when no thread is running: the flag is cleared and the null check skips the
     * interrupt.
     */
    @Override
    public void stopHeartbeat() {
        interruptHeartbeat();
    }
}
