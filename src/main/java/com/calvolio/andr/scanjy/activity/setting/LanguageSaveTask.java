/*
 * Stores the chosen language into the logged-in user's info and then schedules an app restart.
 * PoUserAppLngActivity posts it through WDApplication.post2WorkRunnable. It then posts
 * RestartAppRunnable back to the UI thread, carrying itself so that runnable can read the activity
 * and language.
 */
package com.calvolio.andr.scanjy.activity.setting;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.utils.WDCommonUtil;

class LanguageSaveTask implements Runnable {
    final PoUserAppLngActivity activity;
    final String language;
    LanguageSaveTask(PoUserAppLngActivity activity, String language) {
        this.activity = activity;
        this.language = language;
    }

    @Override
    public void run() {
        try {
            WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
            // With no user info nothing is saved and no restart is posted, so the tap has no
            // visible effect.
            if (userInfo != null) {
                userInfo.currentLanguage = language;
                Gson gson = new Gson();
                String userInfoJson = gson.toJson(userInfo);
                // The user info is passed both as a JSON string and as the object itself.
                WDCommonUtil.saveSimpleUserInfo(userInfoJson, userInfo);

                // Starting activities must happen on the UI thread, so the restart is posted there
                // instead of run here.
                WDApplication.post2UIRunnable(new RestartAppRunnable(this));
            }
        } catch (Exception e) {
            // Any failure while saving is only printed, and the restart is then skipped.
            e.printStackTrace();
        }
    }
}
