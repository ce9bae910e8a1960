/*
 * Runs on a worker thread to handle the system-configs response for the code-sending screen. When
 * the call succeeded with code 200, it stores the returned configs and posts a retry of the code
 * send to the UI thread. Otherwise it closes the loading dialog.
 */
package com.calvolio.andr.user.password;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Response;

class ConfigsRunnable implements Runnable {
    final SystemConfigsCallback callback;
    final Response response;

    ConfigsRunnable(SystemConfigsCallback systemConfigsCallback, Response response) {
        this.callback = systemConfigsCallback;
        this.response = response;
    }

    @Override
    public void run() {
        // Set only once the retry is posted; in that case the loading dialog stays open for the
        // retried send.
        boolean retried = false;
        try {
            if (this.response.isSuccessful()) {
                WDSystemConfigsResponse configsResponse = (WDSystemConfigsResponse) this.response.body();
                if (configsResponse != null && configsResponse.code == 200) {
                    WDCommonUtil.initSystemConfigsInfoList(configsResponse.result);
                    retried = true;
                    WDApplication.post2UIRunnable(new RetrySendRunnable(this));
                }
            }
            if (!retried) {
                WDProgressDialogLoading.dismissDialog();
            }
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "run: getSystemConfigs", e);
            WDProgressDialogLoading.dismissDialog();
        }
    }
}
