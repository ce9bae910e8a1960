/*
 * Carries a tutor's profile together with the details of a service order as public mutable fields.
 * The object can be written with Java serialization or printed as JSON.
 */
package com.calvolio.andr.corelib.entity.message;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;

import java.io.Serializable;

/**
 * 服务端导师端导师信息
 */
public class WDTutorInfo implements Serializable {

    public String userId;
    public String userNickName;
    public WDIdentify homeCountry;
    public String nativeLanguage;
    public String bookId;
    public int buildNo;
    public WDIdentify serviceLevelDefined;
    public String targetId;
    public String userAvatar;
    public int serveDuration;
    public String serviceLan;
    public int gcpPoints;
    public int duration;
    public String reward;
    public String sexCode;
    public String courseType;
    public String mode;
    public int isRecord;
    public String resIdType;
    public String courseId;
    public String courseResId;
    public String paragraphId;
    public String scanText;
    public String qusText;
    public String selfIntroduction;
    public int selfIntroductionDuration;
    public int duration_real;
    public String reward_real;
    public String bookinfo;
    /**
     * Java serialization of this object also serializes renewal and the WDIdentify fields, so
     * their types must be Serializable or writing fails once those fields are set.
     */
    public ServeOrderContextDetailResponse.RenewalInfo renewal;
    public long validTime;
    public String waitOrderNum;
    public boolean canFollow;
    public String tribeId;
    public boolean canTribeFollow;
    public String serveLanguage;

    public String qusId;
    public String buType;

    /**
     * A new Gson renders the fields as JSON; by default it omits null fields, while unset numbers
     * show 0 and booleans show false.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
