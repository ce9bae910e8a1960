/*
 * Runs on the thread started by ChatMsgListFragment.markAsReadDelayed. It clears one
 * conversation's unread status and passes itself to UnreadStatusCallback, which reads its fields
 * to drop the row. Types other than GROUP and PRIVATE do nothing.
 */
package com.calvolio.andr.chat;

import com.calvolio.rongcloud.WDRCContext;

import io.rong.imlib.model.Conversation;

/**
 * 清除未读消息红点runnable
 */
class MarkReadRunnable implements Runnable {
    final ChatMsgListFragment fragment;

    final Conversation.ConversationType type;

    final String targetId;

    MarkReadRunnable(ChatMsgListFragment chatMsgListFragment, Conversation.ConversationType type, String targetId) {
        this.fragment = chatMsgListFragment;
        this.type = type;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        try {
            if (Conversation.ConversationType.GROUP != this.type && Conversation.ConversationType.PRIVATE != this.type) {
                return;
            }
            // The channel comes from the id's first letter: "N7" gives "N", "C7" gives "C", and
            // anything else, "X7" included, gives "S".
            String subTargetId = this.targetId.startsWith("N") ? "N" :
                    (this.targetId.startsWith("C") ? "C" : "S");
            WDRCContext.getInstance().clearMessagesUnreadStatus(this.type, this.targetId, subTargetId,
                    new UnreadStatusCallback(this));
        } catch (Exception e) {
        }
    }
}
