/*
 * Response body holding a list of grade groups, each pairing a degree level and a sort value with
 * its grade entries, reusing the grade type from the user query response.
 */
package com.calvolio.andr.corelib.entity.responsev2.classes;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class GradeTypesResponse extends WDBaseBeanJava {
    public List<GradeTypesBean> result;

    public static class GradeTypesBean implements Serializable {
        public int sort;
        public DegreeLevelBean degreeLevel;
        /**
         * Entries are UserQueryResponse.GradeBean, so each carries its own select flag, which
         * starts false.
         */
        public List<UserQueryResponse.GradeBean> gradeTypes;
    }

    public static class DegreeLevelBean implements Serializable {
        public String id;
        public String name;
        public String display;
    }
}
