// Part of the iFlytek speech stand-in (com.iflytek.cloud): the evaluation result XML for a text
// read through with every word right, in the service's read_sentence form (English: read_chapter,
// scores out of 5; Chinese: read_sentence, scores out of 100). Sentences split at end punctuation;
// English words are lower-cased letter runs whose phones come from simple spelling rules, Chinese
// words single characters. Positions are in 10 ms frames, each word taking msPerWord.
package com.iflytek.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class IseResultXml {
    private static final String EN_FULL = "5.000000";
    private static final String CN_FULL = "100.000000";
    /** Spellings read as one or more phones; longer ones are tried first. */
    private static final String[][] SPELLINGS = {
            {"tch", "ch"}, {"igh", "ay"},
            {"ch", "ch"}, {"sh", "sh"}, {"th", "th"}, {"ph", "f"}, {"wh", "w"}, {"ng", "ng"},
            {"ck", "k"}, {"qu", "k w"}, {"ee", "iy"}, {"ea", "iy"}, {"oo", "uw"}, {"ou", "aw"},
            {"ow", "ow"}, {"oi", "oy"}, {"oy", "oy"}, {"ai", "ey"}, {"ay", "ey"}, {"ar", "aa r"},
            {"er", "er"}, {"ir", "er"}, {"ur", "er"}, {"or", "ao r"}, {"au", "ao"}, {"aw", "ao"},
            {"ew", "uw"},
            {"a", "ae"}, {"b", "b"}, {"c", "k"}, {"d", "d"}, {"e", "eh"}, {"f", "f"}, {"g", "g"},
            {"h", "hh"}, {"i", "ih"}, {"j", "jh"}, {"k", "k"}, {"l", "l"}, {"m", "m"}, {"n", "n"},
            {"o", "aa"}, {"p", "p"}, {"q", "k"}, {"r", "r"}, {"s", "s"}, {"t", "t"}, {"u", "ah"},
            {"v", "v"}, {"w", "w"}, {"x", "k s"}, {"y", "y"}, {"z", "z"}};

    private final String text;
    private final boolean chinese;
    private final int framesPerWord;
    private final List<List<String>> sentences = new ArrayList<>();
    private int wordCount;

    IseResultXml(String text, boolean chinese, int msPerWord) {
        this.text = text;
        this.chinese = chinese;
        // Every word lasts the same number of frames, while the service times words from the
        // recording. For example, 300 ms gives 30 frames, and anything under 20 ms gives 1.
        this.framesPerWord = Math.max(1, msPerWord / 10);
        for (String part : text.split(chinese ? "[。！？；.!?;\\n]+" : "[.!?;\\n]+")) {
            List<String> words = chinese ? characters(part) : englishWords(part);
            if (!words.isEmpty()) {
                sentences.add(words);
                wordCount += words.size();
            }
        }
    }

    int wordCount() {
        return wordCount;
    }

    String toXml() {
        String full = chinese ? CN_FULL : EN_FULL;
        int end = wordCount * framesPerWord;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?>\n<xml_result>\n")
                .append("<read_sentence lan=\"").append(chinese ? "cn" : "en")
                .append("\" type=\"study\" version=\"7,0,0,1024\">\n<rec_paper>\n");
        if (chinese) {
            xml.append("<read_sentence beg_pos=\"0\" content=\"").append(escape(text))
                    .append("\" end_pos=\"").append(end).append("\" except_info=\"0\"")
                    .append(" fluency_score=\"").append(full).append("\" integrity_score=\"").append(full)
                    .append("\" is_rejected=\"false\" phone_score=\"").append(full)
                    .append("\" time_len=\"").append(end).append("\" tone_score=\"").append(full)
                    .append("\" total_score=\"").append(full).append("\">\n");
        } else {
            xml.append("<read_chapter accuracy_score=\"").append(full).append("\" beg_pos=\"0\" content=\"")
                    .append(escape(text)).append("\" end_pos=\"").append(end).append("\" except_info=\"0\"")
                    .append(" fluency_score=\"").append(full).append("\" integrity_score=\"").append(full)
                    .append("\" is_rejected=\"false\" standard_score=\"").append(full)
                    .append("\" total_score=\"").append(full).append("\" word_count=\"").append(wordCount)
                    .append("\">\n");
        }
        int globalIndex = 0;
        for (int s = 0; s < sentences.size(); s++) {
            List<String> words = sentences.get(s);
            int sentenceBeg = globalIndex * framesPerWord;
            int sentenceEnd = (globalIndex + words.size()) * framesPerWord;
            xml.append("<sentence");
            if (!chinese) {
                xml.append(" accuracy_score=\"").append(full).append("\"");
            }
            xml.append(" beg_pos=\"").append(sentenceBeg).append("\" content=\"")
                    .append(escape(String.join(chinese ? "" : " ", words))).append("\" end_pos=\"")
                    .append(sentenceEnd).append("\"");
            if (chinese) {
                xml.append(" time_len=\"").append(sentenceEnd - sentenceBeg).append("\">\n");
            } else {
                xml.append(" fluency_score=\"").append(full).append("\" index=\"").append(s)
                        .append("\" standard_score=\"").append(full).append("\" total_score=\"").append(full)
                        .append("\" word_count=\"").append(words.size()).append("\">\n");
            }
            for (int w = 0; w < words.size(); w++, globalIndex++) {
                int beg = globalIndex * framesPerWord;
                appendWord(xml, words.get(w), beg, beg + framesPerWord, globalIndex, w, full);
            }
            xml.append("</sentence>\n");
        }
        xml.append(chinese ? "</read_sentence>\n" : "</read_chapter>\n")
                .append("</rec_paper>\n</read_sentence>\n</xml_result>\n");
        return xml.toString();
    }

    private void appendWord(StringBuilder xml, String word, int beg, int end, int globalIndex, int index,
                            String full) {
        String content = escape(word);
        if (chinese) {
            // The character's pinyin is not known here, so the syllable carries no symbol or phones.
            xml.append("<word beg_pos=\"").append(beg).append("\" content=\"").append(content)
                    .append("\" end_pos=\"").append(end).append("\" time_len=\"").append(end - beg)
                    .append("\">\n")
                    .append("<syll beg_pos=\"").append(beg).append("\" content=\"").append(content)
                    .append("\" dp_message=\"0\" end_pos=\"").append(end)
                    .append("\" rec_node_type=\"paper\" time_len=\"").append(end - beg).append("\"/>\n")
                    .append("</word>\n");
            return;
        }
        List<String> phones = phones(word);
        // Every word and phone gets dp_message 0, the service's mark for a word read normally; no
        // word is ever marked as skipped or added here.
        xml.append("<word beg_pos=\"").append(beg).append("\" content=\"").append(content)
                .append("\" dp_message=\"0\" end_pos=\"").append(end).append("\" global_index=\"")
                .append(globalIndex).append("\" index=\"").append(index).append("\" pitch=\"\" total_score=\"")
                .append(full).append("\">\n")
                .append("<syll beg_pos=\"").append(beg).append("\" content=\"")
                .append(escape(String.join(" ", phones))).append("\" end_pos=\"").append(end)
                .append("\" serr_msg=\"0\" syll_accent=\"1\" syll_score=\"").append(full).append("\">\n");
        int frames = end - beg;
        for (int p = 0; p < phones.size(); p++) {
            // A word's frames are shared evenly among its phones by integer division, not timed
            // from audio. For example, 30 frames and 4 phones give boundaries at 0, 7, 15, 22 and
            // 30 past beg.
            xml.append("<phone beg_pos=\"").append(beg + frames * p / phones.size()).append("\" content=\"")
                    .append(phones.get(p)).append("\" dp_message=\"0\" end_pos=\"")
                    .append(beg + frames * (p + 1) / phones.size()).append("\"/>\n");
        }
        xml.append("</syll>\n</word>\n");
    }

    /** Letters (and apostrophes) runs, lower-cased. */
    private static List<String> englishWords(String part) {
        List<String> words = new ArrayList<>();
        for (String token : part.split("[^\\p{L}\\p{N}']+")) {
            String word = token.replaceAll("^'+|'+$", "").toLowerCase(Locale.ROOT);
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** Each letter or digit as a word; punctuation and spaces are not read. */
    private static List<String> characters(String part) {
        List<String> words = new ArrayList<>();
        part.codePoints().filter(Character::isLetterOrDigit)
                .forEach(cp -> words.add(new String(Character.toChars(cp))));
        return words;
    }

    private static List<String> phones(String word) {
        String spelling = word.replace("'", "");
        // A final silent e after a consonant (make, rose) is not read.
        int last = spelling.length() - 1;
        // Phones come from spelling, not from a pronunciation dictionary. For example, for make,
        // last is 3 and k is no vowel, so the spelling becomes mak and reads m ae k, where the
        // word really sounds m ey k.
        if (last > 1 && spelling.charAt(last) == 'e' && "aeiou".indexOf(spelling.charAt(last - 1)) < 0) {
            spelling = spelling.substring(0, spelling.length() - 1);
        }
        List<String> phones = new ArrayList<>();
        int i = 0;
        while (i < spelling.length()) {
            String[] match = null;
            for (String[] rule : SPELLINGS) {
                if (spelling.startsWith(rule[0], i)) {
                    match = rule;
                    break;
                }
            }
            if (match == null) {
                i++;
                continue;
            }
            for (String phone : match[1].split(" ")) {
                if (phones.isEmpty() || !phones.get(phones.size() - 1).equals(phone)) {
                    phones.add(phone);
                }
            }
            i += match[0].length();
        }
        if (phones.isEmpty()) {
            phones.add("ax");
        }
        return phones;
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
