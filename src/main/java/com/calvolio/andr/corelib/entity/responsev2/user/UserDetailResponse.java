/*
 * Holds the detail of one user: result carries profile, language, service, certificate, VIP,
 * wallet and presence data. Getters on UserDetailInfo reach into nested values with null checks,
 * so callers get a plain id or text without walking the tree. They differ when a value is absent:
 * the grade getters return an empty string, the language, service and tribe getters return null,
 * and getPopcoin returns an empty string only when wallet itself is null. ServiceLevelsInfo is
 * also used by the login reply's configuration.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.appself.WDTribeIdBean;
import com.calvolio.andr.corelib.entity.bean.WDFlagBean;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The bean of user query <br/>
 * 用户查询结果
 */

public class UserDetailResponse extends WDBaseBeanJava implements Serializable {

    public UserDetailInfo result;

    /**
     * Static and Serializable, so it can be created and serialized without an enclosing response;
     * each nested class declared in this file also implements Serializable.
     */
    public static class UserDetailInfo implements Serializable {
        public String userId;
        public String userNickName;
        public String userAvatar;
        public int photoNum;
        public int followNum;
        public int followerNum;
        public int attendanceRate;
        public int points;
        public int utype;
        public WDIdentify sex;
        public UserQueryResponse.GradeBean grade;
        public String bindedMobile;
        public boolean enable;
        public String signature;

        public String createdAt;

        public boolean canFollow;

        public String teachStyle;
        public String teachContent;
        public String aboutMe;
        public String selfIntroduction;
        public int selfIntroductionDuration;
        public boolean bookable;
        public String locationLat;
        public String locationLon;
        public WDIdentify homeCountry;
        public String homeCountryImg;
        public WDIdentify homeState;
        public WDIdentify homeCity;
        public String registerLocation;
        public List<WDTribeIdBean> tribes;
        /**
         * These stamps are strings, unlike the long stamps in VipCoupon, so callers must parse
         * them before comparing times.
         */
        public String createdAtStamp;
        public String updatedAtStamp;
        public String lastLoginTimestamp;

        public String authTypes;
        public boolean standardAccount;
        public boolean canPwdInitial;

        public String birthday;
        public WDIdentify degree;
        public WDIdentify industry;
        public String job;
        public String school;

        public WDIdentify nativeLanguage;
        public List<WDIdentify> certificates;
        public WDIdentify learningLanguage;
        public WDTagBean learningLanguageLevel;
        public String learningLanguageLevels;
        public List<WDIdentify> learningGoals;
        public List<ServiceLevelsInfo> serviceLevels;
        public List<CertificateInfo> identityCertificates;

        public List<WDTagBean> entryTags;
        public List<WDFlagBean> skillTag;
        public long serveSec;
        public String scanConsultant;
        public String softCourseNum;
        public String starsAvgSoftCourse;

        public VipExtra vipExtra;
        public VipMemberDetail vipMemberDetail;
        public WalletInfo wallet;
        public PresentInfo present;

        public boolean canTribeFollow;


        /**
         * Returns sex.id, or null when sex is absent.
         */
        public String getSexCode() {
            String sex = null;
            if (null != this.sex) {
                return this.sex.id;
            }
            return sex;
        }

        public String getGradeDisplay() {
            // A missing grade and an empty display both fall back to "", so this getter never
            // returns null.
            if (null != grade && !TextUtils.isEmpty(grade.display)) {
                return grade.display;
            }
            return "";
        }

        public String getGradeId() {
            // Same fallback as getGradeDisplay, applied to grade.id.
            if (null != grade && !TextUtils.isEmpty(grade.id)) {
                return grade.id;
            }
            return "";
        }

        public String getPopcoin() {
            // Only a missing wallet yields ""; a wallet with no popCoinTotal returns null.
            if (null != wallet) {
                return wallet.popCoinTotal;
            }
            return "";
        }

        public String getNativeLng() {
            // The language getters return null, not "", when the bean is absent.
            return nativeLanguage != null ? nativeLanguage.id : null;
        }

        public String getOtherLng() {
            return learningLanguage != null ? learningLanguage.id : null;
        }

        public String getOtherLevel() {
            return learningLanguageLevel != null ? learningLanguageLevel.id : null;
        }

        public String getServerLng() {
            // Only the first service level is read; a null or empty list, a null first entry or a
            // null serviceLan all give null.
            if (null != serviceLevels && serviceLevels.size() > 0
                    && null != serviceLevels.get(0) && null != serviceLevels.get(0).serviceLan) {
                return serviceLevels.get(0).serviceLan.id;
            }
            return null;
        }

        public String getServerLevel() {
            // Same guard as getServerLng, reading serviceLevelDefined of the first entry instead.
            if (null != serviceLevels && serviceLevels.size() > 0
                    && null != serviceLevels.get(0) && null != serviceLevels.get(0).serviceLevelDefined) {
                return serviceLevels.get(0).serviceLevelDefined.id;
            }
            return null;
        }

        public String getTribeId() {
            // Reads the first tribe only; a null or empty list or a null first entry gives null.
            return tribes != null && tribes.size() > 0 && tribes.get(0) != null ? tribes.get(0).id : null;
        }

        // user type 80 marks an official account
        public boolean isOfficial() {
            return 80 == utype;
        }
    }

    public static class CertificateInfo implements Serializable {
        public String authType;
        public int status;
        public WDFlagBean eleAuthType;
        public String auditAt;
        public String certificateImages;
        public String certificateNo;
        public boolean isChanged;
    }

    /**
     * Inner (non-static) class, so each instance refers to an enclosing UserDetailResponse and
     * needs one when created by hand; getServerLng and getServerLevel read it.
     */
    public class ServiceLevelsInfo implements Serializable {
        public String serviceLevelAmount;
        public WDIdentify serviceLevel;
        public WDIdentify serviceLevelDefined;
        public WDIdentify serviceLan;
    }

    public static class VipExtra implements Serializable {
        public List<VipActList> vipActList;
        public String vipCount;
        public VipPrivilege vipPrivilege;
    }

    /**
     * Pairs the VIP membership state with the coupons attached to it.
     */
    public static class VipMemberDetail implements Serializable {
        public VipMember vipMember;
        public List<VipCoupon> vipCoupon;
    }

    public static class VipMember implements Serializable {
        public boolean vip;
        public String validTo;
        public String validToStamp;
    }

    public static class VipCoupon implements Serializable {
        /**
         * Unlike CouponResponse.CouponInfo, this coupon has both long stamps and string startTime
         * and endTime fields, and no expiry helpers.
         */
        public long endTimeStamp;
        public String amount;
        public long startTimeStamp;
        public String startTime;
        public String endTime;
        public String id;
        public boolean active;
        public boolean lockStatus;
    }

    public static class VipActList implements Serializable {
        public String name;
        public String id;
        public String activityType;
        public String amount;
        public String feeAmount;
        public String validFrom;
        public String validTo;
        public String createdAt;
        public String updatedAt;
        public String createdAtStamp;
        public String updatedAtStamp;
        public String vaildFromStamp;
        public String validToStamp;
        public boolean isSelect;
    }

    public static class VipPrivilege implements Serializable {
        /**
         * Each privilege is a separate boolean named by a code, so adding one means adding a
         * field.
         */
        public boolean ETSL;
        public boolean ITSL;
        public boolean DCTA;
        public boolean PUA;
        public boolean ASK;
        public boolean RESN;
        public boolean TEST;
        public boolean SD;
        public boolean SE;
        public boolean FWD;
    }

    /**
     * Inner class like ServiceLevelsInfo; getPopcoin reads popCoinTotal from it.
     */
    public class WalletInfo implements Serializable {
        public String popCoinTotal;
        public String popCoinCharging;
        public String popCoinEarning;
    }

    /**
     * Inner class, so it needs an enclosing UserDetailResponse when created by hand.
     */
    public class PresentInfo implements Serializable {
        public boolean busy;
        public boolean on;
        public String last;
        public String user;
    }

}
