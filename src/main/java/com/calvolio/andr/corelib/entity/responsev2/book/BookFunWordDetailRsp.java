/*
 * Holds fun word practice items. result lists FunWordDetail entries, each pairing an
 * IndividualWordInfo record and a list of Audios clips with local recording flags, file paths and
 * score fields. Audios and AudioItems are static nested types, while the rest are inner classes.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 趣味 单词  句子
 */
public class BookFunWordDetailRsp extends WDBaseBeanJava {
    public BookFunWordDetail result;

    public class BookFunWordDetail implements Serializable {
        public String id;
        public List<FunWordDetail> details;
    }

    public class FunWordDetail implements Serializable {
        public int duration;                // 录制时长
        public boolean isHasFileName;
        public boolean isReading;
        public boolean isPlaying;
        public boolean isTrue;
        public String image;                // 图片
        /**
         * mFileName and myVoice are two separate local paths, and nothing here keeps them equal.
         */
        public String mFileName;            // 本地文件 录制 file路径
        public String explain;              // 解释 中文
        /**
         * Neither score nor accuracy has a range enforced here.
         */
        public float score;
        public String myVoice;              // 我的录制和播放 本地文件的地址
        public List<Audios> audioItems;
        public String scoreTips;

        public float accuracy; // 准确度

        public IndividualWordInfo individualWord;
    }

    public class IndividualWordInfo implements Serializable {
        public String id;
        public String content;
        public String usPhonetic;
        public String usPronun;
        public String ukPhonetic;
        public String ukPhonetic1;
        public String ukPronun;
        public String transContent;


    }

    public static class AudioItems {
        public String word;
        public Audios audio;
    }

    public static class Audios implements Serializable {
        public String ft;
        public String sz;
        public String t;
        public String url;
        public String du;
    }
}
