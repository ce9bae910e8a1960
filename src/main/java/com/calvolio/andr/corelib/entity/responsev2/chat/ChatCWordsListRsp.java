/*
 * A list of sentences, whose entries reuse the single-sentence type of ChatCWordsOneRsp.
 */
package com.calvolio.andr.corelib.entity.responsev2.chat;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * The user's chat sentences.
 */
public class ChatCWordsListRsp extends WDBaseBeanJava {
    public List<ChatCWordsOneRsp.ChatCWordsOne> result;
}
