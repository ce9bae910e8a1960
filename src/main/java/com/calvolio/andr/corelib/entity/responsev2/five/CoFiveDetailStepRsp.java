/*
 * Response body holding one course detail, with covers, creator, language, element and main titles
 * and descriptions, and a list of step details. Each step has an id, item id, type, icon, title
 * and finished and unlocked flags.
 */
package com.calvolio.andr.corelib.entity.responsev2.five;

import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class CoFiveDetailStepRsp extends WDBaseBeanJava {
    public CoCourseFiveDetail result;

    /**
     * Non-static inner class, so creating one needs an enclosing CoFiveDetailStepRsp instance.
     */
    public class FiveStepDetail implements Serializable {
        public String about;
        public String id;
        public String itemId;
        public boolean finished;
        public boolean unlocked;
        public String detailType;
        public String icon;
        public String title;
    }

    public class CoCourseFiveDetail implements Serializable {
        public boolean status;
        public String id;
        public boolean callable;
        public String cover;
        public String coverPortrait;
        public String creator;
        public WDIdentify languageVTO;
        public String language;
        public String titleEle;
        public String aboutEle;
        public String detailHeaderImg;
        public String mainTitle;
        public String mainAbout;
        public List<FiveStepDetail> fiveStepDetails;
    }
}
