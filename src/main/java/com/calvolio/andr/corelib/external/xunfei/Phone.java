package com.calvolio.andr.corelib.external.xunfei;

import java.util.HashMap;
import java.util.Map;

/**
 * A "phone" element of the evaluation result. content is the evaluator's phone code; the
 * dictionary (IPA) symbol of it comes from getStdSymbol.
 */
public class Phone {
    private static final Map<String, String> STD_SYMBOLS = new HashMap<>();

    static {
        // vowels
        STD_SYMBOLS.put("aa", "ɑː");
        STD_SYMBOLS.put("ae", "æ");
        STD_SYMBOLS.put("ah", "ʌ");
        STD_SYMBOLS.put("ao", "ɔː");
        STD_SYMBOLS.put("aw", "aʊ");
        STD_SYMBOLS.put("ax", "ə");
        STD_SYMBOLS.put("ay", "aɪ");
        STD_SYMBOLS.put("eh", "e");
        STD_SYMBOLS.put("er", "ɜː");
        STD_SYMBOLS.put("ey", "eɪ");
        STD_SYMBOLS.put("ih", "ɪ");
        STD_SYMBOLS.put("iy", "iː");
        STD_SYMBOLS.put("ow", "əʊ");
        STD_SYMBOLS.put("oy", "ɔɪ");
        STD_SYMBOLS.put("uh", "ʊ");
        STD_SYMBOLS.put("uw", "uː");
        // consonants whose symbol differs from the code
        STD_SYMBOLS.put("ch", "tʃ");
        STD_SYMBOLS.put("dh", "ð");
        STD_SYMBOLS.put("hh", "h");
        STD_SYMBOLS.put("jh", "dʒ");
        STD_SYMBOLS.put("ng", "ŋ");
        STD_SYMBOLS.put("sh", "ʃ");
        STD_SYMBOLS.put("th", "θ");
        STD_SYMBOLS.put("y", "j");
        STD_SYMBOLS.put("zh", "ʒ");
    }

    public String content;
    public int dp_message;
    public int beg_pos;
    public int end_pos;

    /**
     * The IPA symbol of this phone, e.g. "ae" gives "æ"; codes that already are the symbol
     * (b, d, k, ...) come back unchanged.
     */
    public String getStdSymbol() {
        if (content == null) {
            return "";
        }
        String symbol = STD_SYMBOLS.get(content.trim().toLowerCase());
        return symbol == null ? content.trim() : symbol;
    }
}
