package com.calvolio.andr.corelib.entity.appself;

/**
 * One page of the sign-in guide. All three are resource ids: title and resourceId drawables,
 * introduce a string.
 */
public class GuideNewIntroduceInfo {
    public int title;
    public int introduce;
    public int resourceId;
}
