package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;

/**
 * Chat service reached through ARouter ("/chat/ipro"), so other parts can send into a chat
 * without depending on the chat module.
 */
public interface WDChatIProvider extends IProvider {

    /**
     * Sends a shared item (book, link, ...) as a chat message.
     */
    void sendMsg(WDShareMsgInfo info, Context context);
}
