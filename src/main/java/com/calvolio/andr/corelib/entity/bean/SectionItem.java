/*
 * Describes one section of a video as a start time, an end time, a trimmed-file path and a
 * physical source path. Each value is a mutable field with a plain getter and setter. It is
 * Serializable, so an instance can be passed whole wherever Java serialization is used.
 */
package com.calvolio.andr.corelib.entity.bean;

import java.io.Serializable;

public class SectionItem implements Serializable {

    /**
     * The fields have package-private access, so code in the same package can read or write them
     * without using the accessors.
     */
    long mStartTime;
    long mEndTime;
    String mVideoTrimPath;

    /**
     * 物理路径
     */
    String mVideoOriPath;

    public long getmEndTime() {
        return mEndTime;
    }

    public long getmStartTime() {
        return mStartTime;
    }

    public String getmVideoOriPath() {
        return mVideoOriPath;
    }

    public String getmVideoTrimPath() {
        return mVideoTrimPath;
    }

    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setmStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setmVideoOriPath(String videoOriPath) {
        mVideoOriPath = videoOriPath;
    }

    public void setmVideoTrimPath(String videoTrimPath) {
        mVideoTrimPath = videoTrimPath;
    }

    public SectionItem() {
        super();
    }

    /**
     * Sets only the time range and the trimmed path. The physical source path stays null until
     * setmVideoOriPath is called.
     */
    public SectionItem(long startTime, long endTime, String videoTrimPath) {
        super();
        mStartTime = startTime;
        mEndTime = endTime;
        mVideoTrimPath = videoTrimPath;
    }

}
