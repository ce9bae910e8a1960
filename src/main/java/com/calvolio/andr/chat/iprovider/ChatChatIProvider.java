/*
 * Hands chat share requests to whatever MsgSender sits in the static msgSender field. sendMsg
 * reads that field once and drops the message when nothing is set, and init does nothing.
 */
package com.calvolio.andr.chat.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.iprovider.WDChatIProvider;

@Route(path = "/chat/ipro")
public class ChatChatIProvider implements WDChatIProvider {
    /**
     * Shared by all instances; it must be assigned before sendMsg runs, or messages are silently
     * dropped.
     */
    public static MsgSender msgSender;

    public ChatChatIProvider() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void sendMsg(WDShareMsgInfo info, Context context) {
        MsgSender sender = msgSender;
        if (sender != null) sender.send(info);
    }

    public interface MsgSender {
        void send(WDShareMsgInfo info);
    }
}
