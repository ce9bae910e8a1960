/*
 * Checks a system-configs reply. When the HTTP call succeeded and the body's code is 200, it
 * stores the result list through WDCommonUtil and posts a UiRunnable that repeats the
 * verification-code send. Any other outcome only closes the loading dialog, including a null body,
 * another code or a thrown exception.
 */
package com.calvolio.andr.user.sign;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Response;

class ResponseRunnable implements Runnable {
    final ConfigCallback configCallback;
    /**
     * This is a raw Response, so body() must be cast to WDSystemConfigsResponse before its fields
     * can be read.
     */
    final Response response;

    ResponseRunnable(ConfigCallback configCallback, Response response) {
        this.configCallback = configCallback;
        this.response = response;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            if (response.isSuccessful()) {
                WDSystemConfigsResponse response = (WDSystemConfigsResponse) this.response.body();
                if (response != null && response.code == 200) {
                    WDCommonUtil.initSystemConfigsInfoList(response.result);
                    success = true;
                    // success is set here, so the dialog is left open for the repeated send, whose
                    // own callbacks dismiss it.
                    WDApplication.post2UIRunnable(new UiRunnable(this));
                }
            }
            if (!success) {
                WDProgressDialogLoading.dismissDialog();
            }
        } catch (Exception e) {
            WDL.e(SignPresenterImpl.TAG, "run: getSystemConfigs", e);
            WDProgressDialogLoading.dismissDialog();
        }
    }
}
