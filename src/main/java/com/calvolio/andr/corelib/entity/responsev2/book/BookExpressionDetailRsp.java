/*
 * Holds a free-speaking exercise. result lists ExpressionDetail prompts, each with a topic, tips,
 * a reference answer and a WDMediaBean source. Each prompt also holds recording durations, a local
 * voice path and playback flags.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 我想说 详情
 */
public class BookExpressionDetailRsp extends WDBaseBeanJava {
    public BookExpressionDetail result;

    public class BookExpressionDetail implements Serializable {
        public String id;               // 唯一标识
        public List<ExpressionDetail> details;
    }

    public class ExpressionDetail implements Serializable {

        public String topic;                // 题目
        public String tips;                 // 描述
        public WDMediaBean audioSource;          // 视频  音频

        public String expressionExample;    // 参考答案
        /**
         * The two durations are independent ints, and nothing here derives one from the other.
         */
        public int beforeRecordDu;          // 录制前 总时间
        public int afterRecordDu;           // 录制结束后 总时间
        public String myVoice;              // 我的视频  音频 本地地址
        public int myVoiceDur;              // 播放和 录制 都需要
        /**
         * These flags start false on a new instance, and nothing stops isPlaying and isPlayingMy
         * from being true at once.
         */
        public boolean hasListen;
        public boolean isPlaying;
        public boolean isPlayingMy;

    }
}
