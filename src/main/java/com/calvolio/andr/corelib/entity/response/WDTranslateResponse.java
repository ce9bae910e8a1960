package com.calvolio.andr.corelib.entity.response;

import java.util.List;

/**
 * Translation answer. The default channel fills trans_result with one entry per translated
 * segment; the Youdao channel puts its own JSON answer, as a string, in youdaoResult, which the
 * caller parses into YoudaoTransInfo.
 */
public class WDTranslateResponse extends WDBaseBeanJava {
    public TransResult result;

    /**
     * Value of the "channel" request parameter.
     */
    public enum TransChannel {
        TRANS_CHANNEL_YOUDAO("youdao");

        private final String value;

        TransChannel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class TransResult {
        public List<TransInfo> trans_result;
        public String youdaoResult;
    }

    public static class TransInfo {
        public String dst;          //译文
    }

    public static class YoudaoTransInfo {
        public List<String> translation;
        public BasicInfo basic;
    }

    public static class BasicInfo {
        public String phonetic;
        public List<String> explains;
    }
}
