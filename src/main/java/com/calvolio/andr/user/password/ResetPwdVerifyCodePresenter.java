/*
 * Drives the password-reset verification screen by checking the network, showing a loading dialog,
 * posting form parameters over the shared HTTP client and reporting the outcome to the view.
 * Sending a code needs a signing key from the app's configs. When that key is empty, the presenter
 * loads the configs first, and ReloadConfigRunnable later calls sendVerifyCode again with the same
 * target and captcha value. Each outcome handled in the callbacks also dismisses the dialog.
 */
package com.calvolio.andr.user.password;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMD5;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPwdVerifyCodePresenter implements UserPwdForgetPresenter {
    /**
     * Package-private so SystemConfigsRunnable can log under this presenter's tag.
     */
    final String logTag = ResetPwdVerifyCodePresenter.class.getSimpleName();
    private Context context;

    /**
     * Receives the success and error results from both Retrofit callbacks below.
     */
    UserPwdForgetView view;

    public ResetPwdVerifyCodePresenter(Context context, UserPwdForgetView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void verifyCode(String target, String code) {
        // With no network only the view is told; no dialog has been shown yet, so nothing needs
        // dismissing.
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }

        // show dialog
        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_dialog_loading))
                .show();

        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("target", target);
        // The same template name is used when sendVerifyCode signs and posts its request.
        params.put("tpl", "ResetPwdVerifyCode");

        WDMainHttp.getInstance().postCheckVerCode(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // There are three outcomes: a body code of 200 is success, any other body code
                // passes the server's code and codemsg, and a non-successful HTTP reply passes its
                // status and message. A null body reaches neither view method and only closes the
                // dialog.
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseJava = response.body();
                    if (responseJava != null) {
                        if (responseJava.code == 200) {
                            // verify success
                            view.onVerifySuccess();
                        } else {
                            // verify error
                            view.onVerifyError(responseJava.code, responseJava.codemsg);
                        }
                    }
                } else {
                    // verify error
                    view.onVerifyError(response.code(), response.message());
                }
                // dismiss dialog
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // verify error
                WDProgressDialogLoading.dismissDialog();
                WDL.e(logTag, "postCheckVerCode onFailure:", t);
                // The code -1 keeps transport failures apart from HTTP statuses.
                view.onVerifyError(-1, "网络不佳");
            }
        });
    }

    /**
     * The loading dialog stays up while configs load, because the retry goes on to send the code.
     * Without network, this only dismisses the dialog and the view is not told.
     */
    private void loadSystemConfigs(String target, String code) {
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // The callback carries this presenter, the target and the captcha value, so the retry can
        // replay the same request.
        WDMainHttp.getInstance().getSystemConfigs(new SystemConfigsCallback(this, target, code));
    }

    @Override
    public void sendVerifyCode(String target, String captchaVerification) {
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }

        // show dialog
        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_dialog_loading))
                .show();

        Map<String, String> params = new HashMap<>();
        params.put("target", target);
        params.put("captchaVerification", captchaVerification);
        params.put("tpl", "ResetPwdVerifyCode");

        // The key is read at call time, so configs stored by the retry path are picked up on the
        // second pass.
        String otp_dynamic_code = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        if (TextUtils.isEmpty(otp_dynamic_code)) {
            // no signing key yet: load the system configs first, then retry
            loadSystemConfigs(target, captchaVerification);
            return;
        }

        // The returned array is split by position: element 0 is sent as tm and element 1 as sign.
        String[] sign = WDMD5.genSign(target, "ResetPwdVerifyCode", otp_dynamic_code);

        params.put("sign", sign[1]);
        params.put("tm", sign[0]);

        WDMainHttp.getInstance().postSendRegVerCode(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseJava = response.body();
                    if (responseJava != null) {
                        // On a 200 the view gets onSendCodeSuccess with both arguments null. Other
                        // outcomes mirror verifyCode, including a null body that only dismisses
                        // the dialog.
                        if (responseJava.code == 200) {
                            // send code success
                            view.onSendCodeSuccess(null, null);
                        } else {
                            // send code error
                            view.onSendCodeError(responseJava.code, responseJava.codemsg);
                        }
                    }
                } else {
                    // send code error
                    view.onSendCodeError(response.code(), response.message());
                }
                // dismiss dialog
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // send code error
                view.onSendCodeError(-1, "网络不佳");
                WDProgressDialogLoading.dismissDialog();
                WDL.e(logTag, "postSendResetVerCode onFailure: ", t);
            }
        });
    }

    @Override
    public void start() {

    }

}
