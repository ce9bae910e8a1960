/*
 * Extends the user detail model with account and session fields such as tokens, contact data and
 * the location permission, and offers a reset for most profile and session values.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

/**
 * user 的一些扩充信息
 */
public class WDUserBasicDetailInfo extends UserDetailResponse.UserDetailInfo {
    public String anonymousId;
    public String email;
    public String cc;
    public String mobile;
    public String refreshToken;
    public int leftTimeOfSvr;
    //当前用户使用的语言
    public String currentLanguage;
    public String accessToken;
    public long tokenExpiresnIn;
    //是否允许定位
    public boolean allowLoc;
    public int needAuthType;

    /**
     * Nulls the inherited profile fields and accessToken and sets leftTimeOfSvr to zero. It leaves
     * anonymousId, refreshToken, currentLanguage, tokenExpiresnIn, allowLoc and needAuthType as
     * they were, so code that needs a full reset must clear those itself.
     */
    public void clearInfo() {
        this.userId = null;
        this.userAvatar = null;
        this.userNickName = null;
        this.email = null;
        this.cc = null;
        this.mobile = null;
        this.sex = null;
        this.signature = null;
        this.learningLanguage = null;
        this.nativeLanguage = null;
        this.learningLanguageLevel = null;
        this.learningLanguageLevels = null;
        this.wallet = null;
        this.authTypes = null;
        this.serviceLevels = null;
        this.learningGoals = null;
        this.accessToken = null;
        this.leftTimeOfSvr = 0;
        this.grade = null;
        this.vipExtra = null;
        this.vipMemberDetail = null;
        this.bindedMobile = null;
    }
}
