/*
 * Drives the sign-up screen's two server calls, sending a verification code to an account and
 * checking a password, and reports each outcome to the SignView. Both calls stop with networkError
 * when WDCommonUtil reports no network. Otherwise they show a loading dialog, post a form map
 * through WDMainHttp and dismiss the dialog in each callback. Sending a code needs
 * otp_dynamic_code from the application's configs to sign the request. When that code is empty,
 * ConfigCallback fetches the configs and, on success, UiRunnable calls sendVerifyCode again with
 * the same arguments.
 */
package com.calvolio.andr.user.sign;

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

public class SignPresenterImpl implements SignPresenter {
    /**
     * Package-visible so ConfigCallback can report config errors to the same view.
     */
    SignView view;
    /**
     * Log tag shared with ConfigCallback and ResponseRunnable.
     */
    static final String TAG = "d";
    private Context context;

    public SignPresenterImpl(Context context, SignView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }


    @Override
    public void sendVerifyCode(final String account, final String captchaVerification) {
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }
        final WDProgressDialogLoading mDialog = WDProgressDialogLoading.createDialog(context);
        mDialog.showMessage(context.getString(R.string.wd_dialog_loading))
                .show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("target", account);
        paramsMap.put("captchaVerification", captchaVerification);
        // The same SignUpVerifyCode literal is also passed into the signature below.
        paramsMap.put("tpl", "SignUpVerifyCode");
        String otp_dynamic_code = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        // TextUtils.isEmpty treats both null and an empty string as missing. In that case no send
        // request goes out yet, and the dialog stays open while the configs load.
        if (TextUtils.isEmpty(otp_dynamic_code)) {
            // no signing code yet: load the system configs first, then send again
            fetchConfigsThenSend(account, captchaVerification);
        } else {
            // genSign takes the account, template name and dynamic code and returns an array:
            // element 0 is sent as tm and element 1 as sign.
            String[] signarr = WDMD5.genSign(account, "SignUpVerifyCode",
                    otp_dynamic_code);
            paramsMap.put("sign", signarr[1]);
            paramsMap.put("tm", signarr[0]);
            WDMainHttp.getInstance().postSendRegVerCode(paramsMap, new Callback<WDBaseBeanJava>() {
                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava baseBean = response.body();
                        // A successful HTTP reply with a null body reaches neither view callback;
                        // only the dialog is dismissed.
                        if (baseBean != null) {
                            if (baseBean.code == 200) {
                                view.onSendCodeSuccess();
                            } else {
                                // Server-level failure: the body's own code and codemsg are passed
                                // on, unlike the HTTP status and message used in the branch below.
                                view.onSendCodeError(baseBean.code, baseBean.codemsg);
                            }
                        }
                    } else {
                        view.onSendCodeError(response.code(), response.message());
                    }
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                    view.onSendCodeError(-1, "网络不佳");
                    WDProgressDialogLoading.dismissDialog();
                    WDL.e(TAG, "postSendRegVerCode onFailure: ", t);
                }
            });
        }
    }

    /**
     * Without network the dialog is closed but the view gets no callback. With network the reply
     * goes to ConfigCallback, which leads to sendVerifyCode being called again once the configs
     * load.
     */
    private void fetchConfigsThenSend(String account, String captchaVerification) {
        if (WDCommonUtil.checkNetwork()) {
            WDMainHttp.getInstance().getSystemConfigs(new ConfigCallback(this, account, captchaVerification));
        } else {
            WDProgressDialogLoading.dismissDialog();
        }
    }

    @Override
    public void checkPwd(String pwd) {
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }
        final WDProgressDialogLoading mDialog = WDProgressDialogLoading.createDialog(context);
        mDialog.showMessage(context.getString(R.string.wd_dialog_loading))
                .show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pwd", pwd);
        // Results map the same way as in the send call. Body code 200 means success, any other
        // body code passes codemsg, and a non-2xx HTTP reply passes its status and message.
        WDMainHttp.getInstance().postRegistCheck(paramsMap, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            view.onCheckPwdSuccess();
                        } else {
                            view.onCheckPwdError(baseBean.code, baseBean.codemsg);
                        }
                    }
                } else {
                    view.onCheckPwdError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                view.onCheckPwdError(-1, "网络不佳");
                WDProgressDialogLoading.dismissDialog();
                WDL.e(TAG, "postRegistCheck onFailure: ", t);
            }
        });
    }

}
