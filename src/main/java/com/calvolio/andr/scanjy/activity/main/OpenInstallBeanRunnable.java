package com.calvolio.andr.scanjy.activity.main;

import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.OpenInstallBean;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorUserInfo;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.scanjy.external.SensorsTrackUtils;

/**
 * Does nothing when the bean is null or its bizType is empty.
 */
class MainActivity$26 implements Runnable {
   final MainActivity this$0;
   final OpenInstallBean val$bean;

   MainActivity$26(MainActivity activity, OpenInstallBean bean) {
      this.this$0 = activity;
      this.val$bean = bean;
   }

   @Override
   public void run() {
      if(this.val$bean != null && !TextUtils.isEmpty(this.val$bean.bizType)) {
         WDL.e(MainActivity.TAG, "collaboratorCode : " + this.val$bean.collaboratorCode);
         // Any bizType containing C_BSC opens the quiz book details for bean.id.
         if(this.val$bean.bizType.contains("C_BSC")) {
            QuizBookDetailsV2Activity.start(this.this$0, this.val$bean.id);
         }

         // collaboratorCode goes to tracking only when it is present and the user either has no
         // grade id or is new.
         if(!TextUtils.isEmpty(this.val$bean.collaboratorCode)
               && (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())
               || WDAppConfigsInfo.getInstance().isNewUser())) {
            SensorUserInfo info = new SensorUserInfo();
            info.collaboratorCode = this.val$bean.collaboratorCode;
            SensorsTrackUtils.getInstance().setUserInfo(info);
         }
      }
   }
}
