package com.calvolio.andr.corelib.entity.responsev2.chat;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * The greeting sentence a chat partner has set, shown when a conversation has no history.
 */
public class ChatCWordsOneRsp extends WDBaseBeanJava {
    public ChatCWordsOne result;

    public static class ChatCWordsOne {
        public String content;
    }
}
