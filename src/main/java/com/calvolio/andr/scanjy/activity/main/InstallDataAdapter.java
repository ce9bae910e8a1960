/*
 * Receives install data from the OpenInstall SDK on behalf of MainActivity. It marks the first
 * install as handled in preferences, parses the data as JSON into an OpenInstallBean, and posts
 * the bean's handling through post2UIRunnable. The posted step may open a quiz book detail screen
 * and may record a collaborator code for tracking; the two steps are independent, and both can
 * happen for one bean.
 */
package com.calvolio.andr.scanjy.activity.main;

import android.text.TextUtils;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.OpenInstallBean;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorUserInfo;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.scanjy.external.SensorsTrackUtils;

class InstallDataAdapter extends AppInstallAdapter {
   /**
    * Used as the context for starting the quiz book screen.
    */
   final MainActivity activity;

   InstallDataAdapter(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onInstall(AppData appData) {
      // Set before parsing, so the flag is false even if parsing the data throws.
      WDPreferenceUtils.setPrefBoolean("is_first_OpenInstall", false);
      appData.getChannel();
      // Gson returns null for null or empty data, and the null check in the posted step handles
      // that case.
      final OpenInstallBean bean = new Gson().fromJson(appData.getData(), OpenInstallBean.class);
      // The bean is handled on the UI thread because it may start an activity. Its rules match
      // OpenInstallBeanRunnable.
      WDApplication.post2UIRunnable(new Runnable() {
         @Override
         public void run() {
            if(bean != null && !TextUtils.isEmpty(bean.bizType)) {
               WDL.e(MainActivity.TAG, "collaboratorCode : " + bean.collaboratorCode);
               // This is a substring test: any bizType that contains C_BSC opens the screen with
               // the bean's id.
               if(bean.bizType.contains("C_BSC")) {
                  QuizBookDetailsV2Activity.start(InstallDataAdapter.this.activity, bean.id);
               }

               // The collaborator code is recorded only when it is non-empty and the user either
               // has no grade id yet or is flagged as new. For example, a returning user who has a
               // grade id is skipped.
               if(!TextUtils.isEmpty(bean.collaboratorCode)
                     && (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())
                     || WDAppConfigsInfo.getInstance().isNewUser())) {
                  SensorUserInfo info = new SensorUserInfo();
                  info.collaboratorCode = bean.collaboratorCode;
                  SensorsTrackUtils.getInstance().setUserInfo(info);
               }
            }
         }
      });
   }
}
