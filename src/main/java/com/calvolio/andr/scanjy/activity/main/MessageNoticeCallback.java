/*
 * Handles the RongIM client's answer about a conversation's notification setting. Unless the
 * conversation is set to do-not-disturb, it builds a title and body from the message count and
 * text, plus the sender name for some types. It then posts a MessageNoticeRunnable through
 * post2UIRunnable, which reads the ids and the type back from this callback's fields.
 */
package com.calvolio.andr.scanjy.activity.main;

import com.calvolio.andr.corelib.activity.WDNoticeTransferActivity;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDL;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class MessageNoticeCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
   /**
    * The runnable reads these fields when it runs, so they stay fixed after construction.
    */
   final int count;
   final String channelId;
   final short notificationType;
   final String senderId;
   final String senderName;
   final String targetId;
   final String text;

   MessageNoticeCallback(MainActivity activity, short notificationType, int count, String text, String senderName, String targetId, String channelId, String senderId) {
      this.notificationType = notificationType;
      this.count = count;
      this.text = text;
      this.senderName = senderName;
      this.targetId = targetId;
      this.channelId = channelId;
      this.senderId = senderId;
   }

   @Override
   public void onError(RongIMClient.ErrorCode errorCode) {
      // On error no notification is shown; only a log entry is written.
      WDL.e(MainActivity.TAG, "getConversationNotificationStatus errorCode = " + errorCode.getMessage());
   }

   @Override
   public void onSuccess(Conversation.ConversationNotificationStatus status) {
      // The status is compared by numeric value rather than by enum identity.
      if (status.getValue() != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue()) {
         String title;
         String content;
         // types below 10 show only the text, the ranges 10-20 and 20-30 also show the sender name
         if(this.notificationType < 10 && this.notificationType > 0) {
            title = "[" + this.count + "] " + this.text;
            content = "[" + this.count + "] " + this.text;

         } else if(this.notificationType > 10 && this.notificationType < 20) {
            // Types 11 to 19 add the sender. For example, count 3, sender S and text hi give
            // "[3]S:hi", with no space after the count.
            title = "[" + this.count + "]" + this.senderName + ":" + this.text;
            content = "[" + this.count + "]" + this.senderName + ":" + this.text;

         } else {
            // Types 21 to 29 get the sender format. Every other value, including 0, 10, 20,
            // negatives and 30 or more, returns here and shows no notification.
            if(this.notificationType <= 20 || this.notificationType >= 30) {
               return;
            }

            title = "[" + this.count + "]" + this.senderName + ":" + this.text;
            content = "[" + this.count + "]" + this.senderName + ":" + this.text;

         }

         // Title and content are the same string in every branch.
         WDApplication.post2UIRunnable(new MessageNoticeRunnable(this, WDNoticeTransferActivity.class, title, content));
      }
   }
}
