/*
 * Converts a string to pinyin one code point at a time. Han characters go through one shared ICU
 * transliterator, and every other character is copied unchanged, so Latin letters keep their case.
 */
package com.calvolio.andr.corelib.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Turns Chinese characters into toneless lowercase pinyin for sorting by letter, e.g. "北京"
 * gives "beijing"; other characters are kept as they are.
 */
public class WDCharacterParser {
    private static WDCharacterParser instance;
    private final Transliterator transliterator;

    private WDCharacterParser() {
        // Han-Latin gives pinyin with tone marks, Latin-ASCII strips the marks, and Lower
        // lowercases the result.
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized WDCharacterParser getInstance() {
        if (instance == null) {
            instance = new WDCharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        if (TextUtils.isEmpty(chs)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Walks code points, not chars, so characters outside the BMP are tested and copied as
        // whole surrogate pairs.
        for (int i = 0; i < chs.length(); ) {
            int codePoint = chs.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                sb.append(transliterator.transliterate(ch).replace(" ", ""));
            } else {
                sb.append(ch);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }
}
