package com.calvolio.andr.corelib.external.xunfei;

import java.util.ArrayList;

/**
 * A "sentence" element of the evaluation result.
 */
public class Sentence {
    public String content;
    public float total_score;
    public int beg_pos;
    public int end_pos;
    public ArrayList<Word> words = new ArrayList<>();
}
