/*
 * Runs on a worker thread after a successful profile update. It saves the returned user data
 * locally, marks the cached user info as changed, then posts FinishOnUiTask so the activity reacts
 * on the UI thread. Any exception is logged and ends the chain, so the activity is not told and
 * stays open.
 */
package com.calvolio.andr.user.profileedit;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;

class SaveUserInfoTask implements Runnable {
    final UpdateInfoCallback callback;
    final LoginRegisterResponse response;

    SaveUserInfoTask(UpdateInfoCallback callback, LoginRegisterResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            WDUserBasicDetailInfo userBasicDetailInfo = WDCommonUtil.saveUserInfoByNet
                    (response.result);                                                  // 保存数据

            // Must follow saveUserInfoByNet, whose returned object is stored here both as JSON and
            // as the object.
            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userBasicDetailInfo),     // 保存用户信息
                    userBasicDetailInfo);

            // 单例信息更新
            WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
            WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(true);

            // Posted only after both saves and both flag updates have succeeded.
            WDApplication.post2UIRunnable(new FinishOnUiTask(this));

        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
        }
    }
}
