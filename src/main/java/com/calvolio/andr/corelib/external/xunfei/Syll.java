package com.calvolio.andr.corelib.external.xunfei;

import java.util.ArrayList;

/**
 * A "syll" (syllable) element of the evaluation result.
 */
public class Syll {
    public String content;
    public int dp_message;
    public int beg_pos;
    public int end_pos;
    public ArrayList<Phone> phones = new ArrayList<>();
}
