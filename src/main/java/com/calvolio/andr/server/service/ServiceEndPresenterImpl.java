/*
 * Sends end-of-service billing, renewal, upload and follow requests through WDMainHttp and reports
 * each outcome to a BillingView. The instance keeps state between calls: each submitBillingRequest
 * lowers retryCount and stores the JSON of the map it posts in pendingContent. Once the count
 * reaches zero, the next call saves that JSON to the local database on a worker thread and shows
 * the billing detail without posting again. Billing and follow requests show a loading dialog
 * before posting, and every callback branch dismisses it.
 */
package com.calvolio.andr.server.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderMsgInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDServiceEndApiInfoSvr;
import com.calvolio.andr.corelib.entity.request.BillingRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceEndPresenterImpl implements BillingPresenter {

    private static final String TAG = "l";
    private final BillingView view;
    private Context context;
    /**
     * Attempts left for submitBillingRequest, and nothing in this class resets it: calls one to
     * three see 3, 2 and 1 and go on to post, then the fourth call sees 0 and takes the save path.
     */
    private short retryCount = 3;
    /**
     * JSON of the last billing map sent. It stays null until a billing post is built, so an
     * exhausted call before any post saves nothing.
     */
    private String pendingContent;

    public ServiceEndPresenterImpl(Context context, BillingView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void applyCoupon(final String orderId, final String content) {

        // Without a network connection the method returns and the view gets no callback.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        // Null or empty content sends no request.
        if (TextUtils.isEmpty(content)){
           return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("serveOrderId", orderId);

        WDMainHttp.getInstance().postUploadRecords(map,
                new Callback<WDBaseBeanJava>() {
                    @Override
                    public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                        if (response.isSuccessful()) {
                            WDBaseBeanJava response1 = response.body();
                            // Only code 200 in a non-null body removes the stored order messages.
                            // Any other outcome leaves them in place.
                            if (response1 != null && response1.code == 200) {
                                // The database delete runs on the worker thread, and any exception
                                // it throws is discarded.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            GDOrderMsgInfoSvr.getInstance(context).deleteGDOrderMsgInfoByOrderId(WDApplication.getInstance().getLoginUserId(), orderId);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                        WDL.e(TAG, "postUploadRecords Throwable:", t);
                    }
                });
    }

    @Override
    public void loadBillingInfo() {

        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The task id is sent as this fixed string together with the logged-in user id. Neither
        // the response nor a failure reaches the view.
        map.put("taskId", "14");
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postUserTaskDoFinishTask(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {

            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {

            }
        });
    }

    @Override
    public void submitBillingRequest(final BillingRequest request) {

        // A null request is logged and returns before touching retryCount or the view.
        if(request == null) {
            WDL.e(TAG, "postBilling request == null");
            return;
        }

        skipPlaceholder(request.getOrderId(), request.getServiceDuration(), request.getExDuration());

        if (retryCount == 3) {
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // 重试次数用完后，把最后一次计费请求存入数据库
        if (retryCount <= 0) {
            // The runnable reads pendingContent when it runs on the worker thread, not when it is
            // posted.
            if (!TextUtils.isEmpty(pendingContent)) {
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GDServiceEndApiInfoSvr serviceEndApiInfoSvr = GDServiceEndApiInfoSvr.getInstance(context);
                            GDServiceEndApiInfo info = new GDServiceEndApiInfo();
                            info.setContent(pendingContent);
                            info.setUserId(WDApplication.getInstance().getLoginUserId());
                            // Each saved record carries this fixed service code and the current
                            // login user id.
                            info.setServiceCode("ChatPal");

                            serviceEndApiInfoSvr.saveServiceEndApiInfo(info);
                        } catch (Exception e) {
                            WDL.e(TAG, "ServiceEndApiInfoSvr Exception:", e);
                        }
                    }
                });
            }

            // The detail view is shown whether or not a record was queued for saving.
            view.showBillingDetail(request);
            return;
        }

        // The count drops before the network check, so an offline attempt also uses up one retry.
        retryCount--;

        if (!WDCommonUtil.checkNetwork()) {
            // When offline, the view gets the request back through the same callback used for a
            // failed post, so the caller can submit it again.
            view.showBillingRequest(request);
            return;
        }

        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading))
                .show();

        Map<String, String> map = new HashMap<>();
        map.put("duration", "" + request.getServiceDuration());
        map.put("serveOrderId", request.getOrderId());
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        // The boolean is concatenated as the text "true" or "false".
        map.put("hungUp", request.isClick() + "");
        boolean error;
        // Reasons 0 and 4 count as a normal end. For example, reason 2 with exDuration 15 sends
        // errDuration "15" and error "true", while reason 4 sends "0" and "false" whatever
        // exDuration holds.
        if(request.getReason() == 0 || request.getReason() == 4) {
            error = false;
            map.put("errDuration", 0 + "");
            map.put("error", "false");  // 是否订单服务异常
        } else {
            error = true;
            map.put("errDuration", request.getExDuration() + "");
            map.put("error", "true");  // 是否订单服务异常
        }


        // The map is serialized before the post, so a later exhausted call can persist exactly the
        // fields that were last sent.
        pendingContent = new Gson().toJson(map);

        // The final copy lets the anonymous callback read the error flag.
        final boolean isError = error;
        WDMainHttp.getInstance().postBilling(map, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    ServiceEndResponse body = response.body();
                    // The success path needs three things: an HTTP success, code 200 and a
                    // non-null result. Anything else falls through and hands the request back to
                    // the view.
                    if (body != null && 200 == body.code && body.result != null) {
                        view.showPaymentResult(body.result.price, body.result.duration, isError);
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                view.showBillingRequest(request);
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e(TAG, "postEndService Throwable:", t);
                // The dialog is dismissed before the view is told, the same order as the
                // non-success path above.
                WDProgressDialogLoading.dismissDialog();
                view.showBillingRequest(request);
            }
        });
    }

    @Override
    public void createPayment(final String orderId, final int duration, String resourcePackage) {
        // When offline it returns without notifying the view.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("duration", "" + duration);
        map.put("serveOrderId", orderId);
        map.put("useResourcePackage", resourcePackage);
        WDMainHttp.getInstance().postOrderCreRenewal(map, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        // On code 200 the view gets the duration that was requested, not one from
                        // the response. Any other code goes to the view with the server's own code
                        // and message.
                        if (200 == body.code) {
                            view.showLoading(duration);
                        } else {
                            view.showError(body.code, body.codemsg);
                        }

                        return;
                    }
                }
                // This is reached on a non-success HTTP status or an empty body, and reports the
                // HTTP status code and message.
                view.showError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postOrderCreRenewal Throwable:", t);
                // A transport failure is reported with code -1 and a fixed message saying the
                // network is poor.
                view.showError(-1, "网络不佳");
            }
        });
    }

    @Override
    public void queryPayment(final String targetId, final String orderId,final boolean isTribe) {
        if (!WDCommonUtil.checkNetwork()) {
            // Unlike the other methods, an offline call here notifies the view, through showEmpty.
            view.showEmpty();
            return;
        }

        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading))
                .show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        // isTribe picks both the map key and the endpoint: tribeId with postTribeFollow, or
        // followedUserId with postFollow. The flag is then echoed back through showPaymentStatus.
        if (isTribe) {
            map.put("tribeId", targetId);
            WDMainHttp.getInstance().postTribeFollow(orderId,map, new WDBaseCallback<WDBaseBeanJava>() {
                @Override
                public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava body = response.body();
                        if (body != null) {
                            if (200 == body.code) {
                                view.showPaymentStatus(orderId,targetId,true);
                            } else {
                                view.showFailure(body.code, body.codemsg);
                            }
                            // The dialog is dismissed after the view callback in each branch, so a
                            // callback that opens new UI runs while the dialog is still up.
                            WDProgressDialogLoading.dismissDialog();
                            return;
                        }
                    }
                    view.showFailure(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                    WDL.e(TAG, "postTribeFollow onFailure:", t);
                    view.showFailure(-1, "网络不佳");
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        } else {
            map.put("followedUserId", targetId);
            WDMainHttp.getInstance().postFollow(orderId,map, new Callback<WDBaseBeanJava>() {
                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava body = response.body();
                        if (body != null) {
                            if (200 == body.code) {
                                view.showPaymentStatus(orderId,targetId,false);
                            } else {
                                view.showFailure(body.code, body.codemsg);
                            }
                            WDProgressDialogLoading.dismissDialog();
                            return;
                        }
                    }
                    view.showFailure(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                    WDL.e(TAG, "postFollow onFailure:", t);
                    view.showFailure(-1, "网络不佳");
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        }


    }

    private void skipPlaceholder(String orderId, int dValue, int cValue) {
    }
}
