package com.calvolio.andr.corelib.external.xunfei;

import java.util.ArrayList;

/**
 * One speech evaluation result as XmlResultParser reads it from the evaluator's XML: the scores
 * of the evaluated text (scale 0-5 for English, 0-100 for Chinese), its time span in 10 ms units,
 * and its sentences.
 */
public class XFResult {
    /**
     * The evaluated text.
     */
    public String content;
    public float total_score;
    public float accuracy_score;
    public float fluency_score;
    public float integrity_score;
    public float word_count;
    public int beg_pos;
    public int end_pos;
    public ArrayList<Sentence> sentences = new ArrayList<>();

    @Override
    public String toString() {
        return "XFResult{content=" + content + ", total_score=" + total_score
                + ", accuracy_score=" + accuracy_score + ", fluency_score=" + fluency_score
                + ", integrity_score=" + integrity_score + ", word_count=" + word_count
                + ", beg_pos=" + beg_pos + ", end_pos=" + end_pos + ", sentences=" + sentences.size() + "}";
    }
}
