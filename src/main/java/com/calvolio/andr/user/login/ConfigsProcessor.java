/*
 * Handles a finished system-configs response on the work thread. A successful response whose body
 * code is 200 has its result stored through WDCommonUtil, and then ConfigsReadyTask is posted to
 * the UI thread to repeat the code request. Any other outcome, including a thrown exception, only
 * closes the loading dialog.
 */
package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Response;

class ConfigsProcessor implements Runnable {
    final SystemConfigsCallback callback;
    final Response httpResponse;

    ConfigsProcessor(SystemConfigsCallback callback, Response httpResponse) {
        this.callback = callback;
        this.httpResponse = httpResponse;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            if (httpResponse.isSuccessful()) {
                WDSystemConfigsResponse body = (WDSystemConfigsResponse) httpResponse.body();
                if (body != null && body.code == 200) {
                    WDCommonUtil.initSystemConfigsInfoList(body.result);
                    success = true;
                    // success is set before the post, so the check below leaves the dialog open
                    // for the repeated loginWithCode call.
                    WDApplication.post2UIRunnable(new ConfigsReadyTask(this));
                }
            }
            if (!success) {
                WDProgressDialogLoading.dismissDialog();
            }
        } catch (Exception e) {
            // Errors are logged under the presenter's tag, and the dialog is still closed so the
            // screen is not left blocked.
            WDL.e(callback.presenter.tag, "run: getSystemConfigs", e);
            WDProgressDialogLoading.dismissDialog();
        }
    }
}
