package com.calvolio.andr.scanjy.activity.main;

import com.calvolio.andr.corelib.activity.WDNoticeTransferActivity;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDL;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Shows a local notification for a conversation unless its status is do not disturb. An error is
 * only logged.
 */
class MainActivity$15 extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
   final int val$count;
   final String val$channelId;
   final short val$notificationType;
   final String val$senderId;
   final String val$senderName;
   final String val$targetId;
   final String val$text;

   MainActivity$15(MainActivity activity, short notificationType, int count, String text, String senderName, String targetId, String channelId, String senderId) {
      this.val$notificationType = notificationType;
      this.val$count = count;
      this.val$text = text;
      this.val$senderName = senderName;
      this.val$targetId = targetId;
      this.val$channelId = channelId;
      this.val$senderId = senderId;
   }

   @Override
   public void onError(RongIMClient.ErrorCode errorCode) {
      WDL.e(MainActivity.TAG, "getConversationNotificationStatus errorCode = " + errorCode.getMessage());
   }

   @Override
   public void onSuccess(Conversation.ConversationNotificationStatus status) {
      // Statuses are compared by their numeric value.
      if (status.getValue() != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue()) {
         String title;
         String content;
         // types below 10 show only the text, the ranges 10-20 and 20-30 also show the sender name
         if(this.val$notificationType < 10 && this.val$notificationType > 0) {
            // Example: type 5, count 3, text "hi" gives "[3] hi". Types 11 to 19 and 21 to 29 give
            // "[3]S:hi", with no space after the bracket.
            title = "[" + this.val$count + "] " + this.val$text;
            content = "[" + this.val$count + "] " + this.val$text;

         } else if(this.val$notificationType > 10 && this.val$notificationType < 20) {
            title = "[" + this.val$count + "]" + this.val$senderName + ":" + this.val$text;
            content = "[" + this.val$count + "]" + this.val$senderName + ":" + this.val$text;

         } else {
            // Only 21 to 29 pass here. Types 0, negatives, 10, 20 and 30 or more return without
            // any notification.
            if(this.val$notificationType <= 20 || this.val$notificationType >= 30) {
               return;
            }

            title = "[" + this.val$count + "]" + this.val$senderName + ":" + this.val$text;
            content = "[" + this.val$count + "]" + this.val$senderName + ":" + this.val$text;

         }

         // Title and content are identical, and the notification is shown on the UI thread.
         WDApplication.post2UIRunnable(new MainActivity$15$1(this, WDNoticeTransferActivity.class, title, content));
      }
   }
}
