package com.calvolio.andr.corelib.external.xunfei;

import java.util.ArrayList;

/**
 * A "word" element of the evaluation result. dp_message 0 means read as written; other values
 * mark a miss (16 missed, 32 added, 64 repeated, 128 replaced).
 */
public class Word {
    public String content;
    public float total_score;
    public int dp_message;
    public int beg_pos;
    public int end_pos;
    public ArrayList<Syll> sylls = new ArrayList<>();
}
