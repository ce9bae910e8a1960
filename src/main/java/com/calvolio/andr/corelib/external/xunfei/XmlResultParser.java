/*
 * Walks the evaluator's XML once with a pull parser, keeping the sentence, word and syll that are
 * currently open so that each new child element is attached to its nearest open parent, and
 * clearing each one again at its end tag. The first element outside those four detail names that
 * carries total_score fills the whole-text scores of the result. Attributes are read through attr,
 * floatAttr and intAttr, which turn a missing or unparsable number into 0. Any exception ends the
 * walk, and whatever was collected up to that point is returned.
 */
package com.calvolio.andr.corelib.external.xunfei;

import android.text.TextUtils;

import com.calvolio.andr.corelib.utils.WDL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * Reads the speech evaluator's XML result into an XFResult. The scores of the whole text come
 * from the element that carries total_score outside sentence/word/syll/phone (e.g. read_word,
 * read_sentence or read_chapter); below it, sentence > word > syll > phone elements give the
 * details through their content, total_score, dp_message, beg_pos and end_pos attributes.
 * Silence markers ("sil", "fil") are left out.
 */
public class XmlResultParser {
    private static final String TAG = XmlResultParser.class.getSimpleName();

    /**
     * Never null: unreadable input gives an empty result.
     */
    public XFResult parse(String xml) {
        XFResult result = new XFResult();
        if (TextUtils.isEmpty(xml)) {
            return result;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            // These hold the element open at each level; null means none is open at that level,
            // and each level below handles a child found without a parent in its own way.
            Sentence sentence = null;
            Word word = null;
            Syll syll = null;
            // Once set, a later element that carries total_score outside the detail names cannot
            // overwrite the scores already taken.
            boolean hasTotal = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("sentence".equals(name)) {
                        sentence = new Sentence();
                        sentence.content = attr(parser, "content");
                        sentence.total_score = floatAttr(parser, "total_score");
                        sentence.beg_pos = intAttr(parser, "beg_pos");
                        sentence.end_pos = intAttr(parser, "end_pos");
                        // The sentence is added at its start tag, so its words can be appended as
                        // they arrive.
                        result.sentences.add(sentence);
                    } else if ("word".equals(name)) {
                        word = new Word();
                        word.content = attr(parser, "content");
                        word.total_score = floatAttr(parser, "total_score");
                        word.dp_message = intAttr(parser, "dp_message");
                        word.beg_pos = intAttr(parser, "beg_pos");
                        word.end_pos = intAttr(parser, "end_pos");
                        // A silence word is not attached, yet it still becomes the open word, so
                        // its sylls and phones attach to this detached object and are dropped with
                        // it.
                        if (!isSilence(word.content)) {
                            // A word with no open sentence gets a sentence without content or
                            // scores, created here. It stays open until a sentence end tag, so the
                            // words that follow join it.
                            if (sentence == null) {
                                sentence = new Sentence();
                                result.sentences.add(sentence);
                            }
                            sentence.words.add(word);
                        }
                    } else if ("syll".equals(name)) {
                        syll = new Syll();
                        syll.content = attr(parser, "content");
                        syll.dp_message = intAttr(parser, "dp_message");
                        syll.beg_pos = intAttr(parser, "beg_pos");
                        syll.end_pos = intAttr(parser, "end_pos");
                        // A syll with no open word, or a silence syll, is discarded; the same
                        // holds for a phone without an open syll.
                        if (word != null && !isSilence(syll.content)) {
                            word.sylls.add(syll);
                        }
                    } else if ("phone".equals(name)) {
                        Phone phone = new Phone();
                        phone.content = attr(parser, "content");
                        phone.dp_message = intAttr(parser, "dp_message");
                        phone.beg_pos = intAttr(parser, "beg_pos");
                        phone.end_pos = intAttr(parser, "end_pos");
                        if (syll != null && !isSilence(phone.content)) {
                            syll.phones.add(phone);
                        }
                    } else if (!hasTotal && parser.getAttributeValue(null, "total_score") != null) {
                        hasTotal = true;
                        result.content = attr(parser, "content");
                        result.total_score = floatAttr(parser, "total_score");
                        result.accuracy_score = floatAttr(parser, "accuracy_score");
                        result.fluency_score = floatAttr(parser, "fluency_score");
                        result.integrity_score = floatAttr(parser, "integrity_score");
                        result.word_count = floatAttr(parser, "word_count");
                        result.beg_pos = intAttr(parser, "beg_pos");
                        result.end_pos = intAttr(parser, "end_pos");
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    // Clearing at the end tag keeps a later child from joining a closed parent: a
                    // syll after the end of its word is dropped instead of going into that word.
                    if ("sentence".equals(name)) {
                        sentence = null;
                    } else if ("word".equals(name)) {
                        word = null;
                    } else if ("syll".equals(name)) {
                        syll = null;
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Malformed XML lands here; the partly filled result is still returned.
            WDL.e(TAG, "parse Exception:", e);
        }
        return result;
    }

    private static boolean isSilence(String content) {
        // The match is exact and case-sensitive, so "SIL" or " sil" count as ordinary content.
        return "sil".equals(content) || "fil".equals(content);
    }

    private static String attr(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }

    private static float floatAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            // Surrounding spaces are allowed, e.g. " 3.5 " gives 3.5f.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static int intAttr(XmlPullParser parser, String name) {
        // The float is truncated toward zero by the cast, so "12.7" gives 12 and "abc" gives 0; a
        // value past the int range becomes Integer.MAX_VALUE or MIN_VALUE.
        return (int) floatAttr(parser, name);
    }
}
