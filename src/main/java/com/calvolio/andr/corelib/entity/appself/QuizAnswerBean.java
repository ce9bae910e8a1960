/*
 * Answer made of text, image strings and one WDMediaBean audio entry.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.entity.bean.WDMediaBean;

import java.util.List;

public class QuizAnswerBean {

    public String text;
    public List<String> images;
    public WDMediaBean audio;
}
