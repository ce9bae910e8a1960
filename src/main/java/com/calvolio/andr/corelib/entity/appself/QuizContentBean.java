/*
 * Quiz content holding text, image strings and audio typed as WDMediaUtil.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.utils.WDMediaUtil;

import java.util.List;

public class QuizContentBean {


    public String text;
    public List<String> images;
    public WDMediaUtil audio;
}
