package com.calvolio.andr.corelib.entity.responsev2.book;

import java.util.List;

/**
 * Does not extend WDBaseBeanJava and has no status wrapper. Keys are kept in snake_case exactly as
 * sent.
 */
public class DictationWordsRsp {

    /**
     * words_result : [{"words":"jana na dai kai hu fu jia","location":{"height":35,"top":18,"left":5,"width":378}}]
     * words_result_num : 1
     * log_id : 6289521625916829765
     */

    public List<WordsResult> words_result;
    public String words_result_num;
    /**
     * The sample value has 19 digits, past a double's exact integer limit of 2^53 (about 9.0e15).
     * Keeping it as a String avoids rounding.
     */
    public String log_id;

    public class WordsResult {
        /**
         * words : jana na dai kai hu fu jia
         * location : {"height":35,"top":18,"left":5,"width":378}
         */

        public String words;
        public WordsLocation location;
    }

    public class WordsLocation {
        /**
         * height : 35
         * top : 18
         * left : 5
         * width : 378
         */

        public String height;
        public String top;
        public String left;
        public String width;
    }
}
