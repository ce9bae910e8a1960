package com.calvolio.andr.scanjy.activity.main;

import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.scanjy.app.WDApp;

/**
 * Posted to the UI thread by MainActivity$15. init is called on every run, with the application
 * context and activityClass, before notifyClient.
 */
class MainActivity$15$1 implements Runnable {
   final MainActivity$15 this$1;
   final Class val$activityClass;
   final String val$content;
   final String val$title;

   MainActivity$15$1(MainActivity$15 callback, Class activityClass, String title, String content) {
      this.this$1 = callback;
      this.val$activityClass = activityClass;
      this.val$title = title;
      this.val$content = content;
   }

   @Override
   public void run() {
      WDNotificationUtils instance = WDNotificationUtils.getInstance();
      instance.init(WDApp.getInstance().getApplicationContext(), this.val$activityClass);
      // Ids and notification type come from the enclosing callback.
      instance.notifyClient(this.this$1.val$targetId, this.this$1.val$channelId, this.this$1.val$senderId, this.val$title, this.val$content, true, this.this$1.val$notificationType);
   }
}
