/*
 * Holds intensive and extensive listening items. result lists JingGenDetails sentences with score
 * metrics, local recording flags, a media source, audio clips and per-language translations.
 * getContentTransList picks one language's translation from contentTransList, which reuses
 * BookSceneDetailRsp.ContentTransList entries.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 精听 泛听 详情
 */
public class BookJingGenDetailRsp extends WDBaseBeanJava {
    public BookJingGenDetail result;

    public class BookJingGenDetail implements Serializable {
        public String id;
        public List<JingGenDetails> details;
    }

    public class JingGenDetails implements Serializable {
        public int duration;

        public boolean isHasFileName;
        public boolean isReading;
        public boolean isPlaying;

        public float score;
        public float accuracy;
        public float fluency;
        public float integrity;
        public int totalWord;
        public int correctWord;
        public int errorWord;

        public String content;              // 句子
        public String content1;             // 精听第一次 隐藏后的句子
        public String mFileName;
        public String scoreTips;
        public WDMediaBean audioSource;          // 视频  音频
        public List<Audios> audioItems;

        public List<BookSceneDetailRsp.ContentTransList> contentTransList;          // 所有语言的翻译


        /**
         * Scans the list in order and returns the content of the first entry whose language equals
         * currentLanguage. TextUtils.equals treats two nulls as equal, and with duplicate
         * languages the first entry wins. When nothing matches it returns an empty string; for
         * example, entries "en" and "ja" with "fr" give "". A null contentTransList throws
         * NullPointerException in the for-each, so callers need a non-null list.
         */
        public String getContentTransList(String currentLanguage) {
            for (BookSceneDetailRsp.ContentTransList contentTrans : contentTransList) {
                if (TextUtils.equals(contentTrans.language, currentLanguage)) {
                    return contentTrans.content;
                }
            }
            return "";
        }

        /**
         * This single field is separate from contentTransList, and getContentTransList never reads
         * it or falls back to it.
         */
        public String contentTrans;                // 翻译 内容 中文
    }

    public static class AudioItems {
        public String originalText;
        public String translatedText;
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
