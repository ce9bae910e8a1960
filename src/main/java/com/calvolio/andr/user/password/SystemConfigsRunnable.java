/*
 * Handles the system-configs reply. On a successful response whose body code is 200, it stores the
 * result list and posts a ReloadConfigRunnable to the UI thread so the code send is retried. Every
 * other path closes the loading dialog, including exceptions, which are logged under the
 * presenter's tag.
 */
package com.calvolio.andr.user.password;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import retrofit2.Response;

class SystemConfigsRunnable implements Runnable {
    final SystemConfigsCallback callback;
    /**
     * This is a raw Response, so the body is cast below; a body of another type throws and takes
     * the catch path.
     */
    final Response response;

    SystemConfigsRunnable(SystemConfigsCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        boolean isSuccess = false;
        try {
            if (response.isSuccessful()) {
                WDSystemConfigsResponse body = (WDSystemConfigsResponse) response.body();
                if (body != null) {
                    if (body.code == 200) {
                        // save config info
                        WDCommonUtil.initSystemConfigsInfoList(body.result);
                        isSuccess = true;
                        // The dialog is left open here because the retry reopens the loading flow
                        // and dismisses it when that request finishes.
                        WDApplication.post2UIRunnable(new ReloadConfigRunnable(this));
                    }
                }
            }
            if (!isSuccess) {
                WDProgressDialogLoading.dismissDialog();
            }
        } catch (Exception e) {
            WDL.e(callback.presenter.logTag, "run: getSystemConfigs", e);
            WDProgressDialogLoading.dismissDialog();
        }
    }
}
