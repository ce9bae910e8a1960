/*
 * Checks the configs reply on a worker thread. Only a successful HTTP reply whose body has code
 * 200 stores the configs and posts ResendCodeTask to the UI thread to send the code again. Any
 * other outcome, including a thrown exception, dismisses the loading dialog and sends nothing.
 */
package com.calvolio.andr.scanjy.activity.setting;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Response;

class SystemConfigsTask implements Runnable {

    final SystemConfigsCallback callback;
    final Response response;

    SystemConfigsTask(SystemConfigsCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Stays false unless the configs were stored, so every other path ends by dismissing the
        // dialog.
        boolean success = false;
        try {
            if (response.isSuccessful()) {
                WDSystemConfigsResponse body = (WDSystemConfigsResponse) response.body();
                if (body != null && body.code == 200) {
                    // The configs are stored before the retry is posted, so sendVerifyCode can
                    // find its signing key this time.
                    WDCommonUtil.initSystemConfigsInfoList(body.result);
                    success = true;
                    // The dialog is left open here; the repeated sendVerifyCode dismisses it when
                    // its own reply arrives.
                    WDApplication.post2UIRunnable(new ResendCodeTask(this));
                }
            }
            if (!success) {
                WDProgressDialogLoading.dismissDialog();
            }
        } catch (Exception ex) {
            WDL.e(WDBaseActivity.WD_TAG, "run: getSystemConfigs", ex);
            WDProgressDialogLoading.dismissDialog();
        }
    }
}
