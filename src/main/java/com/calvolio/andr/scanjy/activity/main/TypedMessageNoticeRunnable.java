package com.calvolio.andr.scanjy.activity.main;

import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.scanjy.app.WDApp;

/**
 * Posted to the UI thread by TypedMessageNoticeCallback. init is called on every run, with the
 * application context and activityClass, before notifyClient.
 */
class TypedMessageNoticeRunnable implements Runnable {
   final TypedMessageNoticeCallback callback;
   final Class activityClass;
   final String content;
   final String title;

   TypedMessageNoticeRunnable(TypedMessageNoticeCallback callback, Class activityClass, String title, String content) {
      this.callback = callback;
      this.activityClass = activityClass;
      this.title = title;
      this.content = content;
   }

   @Override
   public void run() {
      WDNotificationUtils instance = WDNotificationUtils.getInstance();
      instance.init(WDApp.getInstance().getApplicationContext(), this.activityClass);
      // Ids and notification type come from the enclosing callback.
      instance.notifyClient(this.callback.targetId, this.callback.channelId, this.callback.senderId, this.title, this.content, true, this.callback.notificationType);
   }
}
