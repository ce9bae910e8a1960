/*
 * Serializable snapshot of a user profile: identity, avatar, languages, levels, tags, points and
 * follow state, plus isPlaying and isSelect flags. Getters for nested objects such as WDIdentify
 * and WDTagBean return only their id and check for null first. The four server-level getters read
 * only the first entry of serviceLevels and return null when the list is null or empty, or when
 * that entry or the sub-object it checks is null.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.entity.bean.WDFlagBean;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class UserSimpleInfo implements Serializable {

    /**
     * 用户唯一标识
     */
    public String userId;

    public String userAvatar;

    public String userNickName;

    /**
     * 签名
     */
    public String signature;

    /**
     * 是否可以关注
     */
    public boolean canFollow;

    /**
     * 关注标记时间戳
     */
    public long followStamp;

    public boolean canTribeFollow;

    /**
     * 自我介绍录音
     */
    public String selfIntroduction;

    /**
     * 自我介绍录音时长
     */
    public int selfIntroductionDuration;

    /**
     * 会员等级
     */
    public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;

    /**
     * 最后一次登录时间
     */
    public String lastLoginTimestamp;

    /**
     * 本土语言
     */
    public WDIdentify nativeLanguage;

    /**
     * 学习语言
     */
    public WDIdentify learningLanguage;

    public String tribeId;

    /**
     * 学习水平
     */
    public WDTagBean learningLanguageLevel;

    /**
     * 出生地
     */
    public WDIdentify homeCountry;

    public List<WDIdentify> learningGoals;

    public List<WDFlagBean> skillTag;
    /**
     * 赞赏者
     */
    public UserDetailResponse.PresentInfo present;
    /**
     * 用户积分
     */
    public int points;

    /**
     * 更新时间
     */
    public long updatedAtStamp;

    public WDIdentify sex;

    public boolean isPlaying;

    public boolean isSelect;

    public OrderDetailResponse.ServerRemark lastNiceeval;

    /**
     * Returns the native language id, or null when nativeLanguage is unset.
     */
    public String getNativeLng() {
        return nativeLanguage != null ? nativeLanguage.id : null;
    }

    public String getOtherLng() {
        return learningLanguage != null ? learningLanguage.id : null;
    }

    public String getTribeId() {
        return tribeId;
    }

    /**
     * Returns the learning level id from the WDTagBean, or null if no level is set.
     */
    public String getOtherLevel() {
        return learningLanguageLevel != null ? learningLanguageLevel.id : null;
    }

    /**
     * Unlike the other id getters, a missing sex yields an empty string rather than null, so
     * callers can compare the result without a null check.
     */
    public String getSexCode() {
        return sex != null ? sex.id : "";
    }

    /**
     * Only the first service level is read: with [L1, L2] the result comes from L1 and L2 is
     * ignored.
     */
    public String getServerLevel() {
        String serverLevel = null;
        if (serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                && serviceLevels.get(0).serviceLevelDefined != null) {
            serverLevel = serviceLevels.get(0).serviceLevelDefined.id;
        }
        return serverLevel;
    }

    /**
     * Returns the first entry's amount string; the guard checks serviceLevelDefined, so an entry
     * without it yields null even when an amount is present.
     */
    public String getServerLevelAmount() {
        String serverLevel = null;
        if (serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                && serviceLevels.get(0).serviceLevelDefined != null) {
            serverLevel = serviceLevels.get(0).serviceLevelAmount;
        }
        return serverLevel;
    }

    /**
     * Returns the language id from the first service level; the guard checks serviceLan rather
     * than serviceLevelDefined.
     */
    public String getServerLng() {
        String serverLng = null;
        if (serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                && serviceLevels.get(0).serviceLan != null) {
            serverLng = serviceLevels.get(0).serviceLan.id;
        }
        return serverLng;
    }

    /**
     * Uses the same guard as getServerLevel but returns the level's display value instead of its
     * id.
     */
    public String getServerLevelDisplay(){
        String serverLevel = null;
        if (serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                && serviceLevels.get(0).serviceLevelDefined != null) {
            serverLevel = serviceLevels.get(0).serviceLevelDefined.display;
        }
        return serverLevel;
    }

}
