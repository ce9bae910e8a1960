/*
 * Response body holding one record of integer counters. The cre and rsp counters pair up for chat
 * pal, scene, soft, their abnormal variants and orders. Counters for five step, paragraph
 * questions, nice evaluations and bad ratings appear on one side only.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;

public class OrderIndexResponse extends WDBaseBeanJava {
    public OrderIndex result;

    public class OrderIndex implements Serializable {
        public int creChatPalNum;
        public int rspChatPalNum;
        public int creSceneNum;
        public int rspSceneNum;
        public int creSoftNum;
        public int rspSoftNum;
        public int creAbnormalChatNum;
        public int rspAbnormalChatNum;
        public int creAbnormalSceneNum;
        public int rspAbnormalSceneNum;
        public int creAbnormalSoftNum;
        public int rspAbnormalSoftNum;
        public int creNiceevalChatNum;
        public int rspBadChatNum;
        public int rspBadSceneNum;
        public int creFiveStepNum;
        public int creAbnormalFiveStepNum;
        public int creParagraphQuestionNum;
        public int creAbnormalParagraphQuestionNum;
        public int creOrderNum;
        public int rspOrderNum;
    }
}
