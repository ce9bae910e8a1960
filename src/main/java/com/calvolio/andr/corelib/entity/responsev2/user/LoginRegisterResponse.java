/*
 * Holds a login or registration reply: result carries the account info, a list of mobile-number
 * hints, a cm string and the user's language and service configuration. UserConfig reuses
 * UserDetailResponse.ServiceLevelsInfo, so changes to that class alter this reply too, and because
 * ServiceLevelsInfo is an inner class, building one by hand needs an enclosing UserDetailResponse.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * login LoginRegisterResponse  <br/>
 */

public class LoginRegisterResponse extends WDBaseBeanJava {

    public LoginRegisterInfo result;


    /**
     * Inner (non-static), unlike UserConfig and Hint, so building one by hand needs an enclosing
     * LoginRegisterResponse.
     */
    public class LoginRegisterInfo {
        public LoginUserInfo acct;
        public List<Hint> hint;
        public String cm;
        public UserConfig config;
    }

    public static class UserConfig implements Serializable {
        public String id;
        public boolean allowLoc;
        public String authTypes;
        public int needAuthType;
        public WDIdentify nativeLanguage;
        public WDIdentify learningLanguage;
        public WDTagBean learningLanguageLevel;
        public String learningLanguageLevels;
        public List<WDIdentify> learningGoals;
        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;
        public List<WDTagBean> entryTags;
    }

    public static class Hint {
        public String cc;
        public String display;
        public String mobile;
        public String region;
    }

    public class LoginUserInfo {
        public String id;
        public String name;
        public String bindedMobile;
        public String acc;
        public String avatar;
        public String cc;
        public String signature;
    }

}
