/*
 * Handles the result of clearing unread status for one conversation. Success and error alike
 * remove that conversation from the fragment's adapter, using the target id and type held by the
 * runnable, so a dropped row leaves the list even when the clear fails. Nothing changes while the
 * adapter is null.
 */
package com.calvolio.andr.chat;

import com.calvolio.andr.corelib.utils.WDL;

import io.rong.imlib.RongIMClient;

/**
 * 未读消息红点回调
 */
class UnreadStatusCallback extends RongIMClient.ResultCallback<Boolean> {
    final MarkReadRunnable runnable;

    UnreadStatusCallback(MarkReadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        WDL.d(ChatMsgListFragment.logTag(),"clearMessagesUnreadStatus  onSuccess");
        if (this.runnable.fragment.adapter != null) {
            this.runnable.fragment.adapter.removeConversation(this.runnable.targetId, this.runnable.type);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        WDL.e(ChatMsgListFragment.logTag(),"clearMessagesUnreadStatus  onError" + errorCode.getValue());
        if (this.runnable.fragment.adapter != null) {
            this.runnable.fragment.adapter.removeConversation(this.runnable.targetId, this.runnable.type);
        }
    }
}
