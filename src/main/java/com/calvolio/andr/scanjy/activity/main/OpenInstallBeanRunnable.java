/*
 * Applies an install bean for MainActivity. It may open a quiz book detail screen and may record
 * the bean's collaborator code for tracking, following the same rules as the step that
 * InstallDataAdapter posts.
 */
package com.calvolio.andr.scanjy.activity.main;

import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.OpenInstallBean;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorUserInfo;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.scanjy.external.SensorsTrackUtils;

class OpenInstallBeanRunnable implements Runnable {
   final MainActivity activity;
   final OpenInstallBean bean;

   OpenInstallBeanRunnable(MainActivity activity, OpenInstallBean bean) {
      this.activity = activity;
      this.bean = bean;
   }

   @Override
   public void run() {
      // A null bean or an empty bizType ends the run with nothing done, even if a collaborator
      // code is present.
      if(this.bean != null && !TextUtils.isEmpty(this.bean.bizType)) {
         WDL.e(MainActivity.TAG, "collaboratorCode : " + this.bean.collaboratorCode);
         // This is a substring match, so any bizType containing C_BSC qualifies.
         if(this.bean.bizType.contains("C_BSC")) {
            QuizBookDetailsV2Activity.start(this.activity, this.bean.id);
         }

         // Independent of the branch above, so one bean can both open the screen and record its
         // code. Recording needs a non-empty code and a user with no grade id or one flagged as
         // new.
         if(!TextUtils.isEmpty(this.bean.collaboratorCode)
               && (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())
               || WDAppConfigsInfo.getInstance().isNewUser())) {
            SensorUserInfo info = new SensorUserInfo();
            info.collaboratorCode = this.bean.collaboratorCode;
            SensorsTrackUtils.getInstance().setUserInfo(info);
         }
      }
   }
}
