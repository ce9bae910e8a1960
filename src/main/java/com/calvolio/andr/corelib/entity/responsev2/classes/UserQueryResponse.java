/*
 * Response body carrying the user's extra info, whose one field is a grade entry with id, name,
 * display text and a selection flag.
 */
package com.calvolio.andr.corelib.entity.responsev2.classes;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;

public class UserQueryResponse extends WDBaseBeanJava {
    public UserExtInfo result;

    public static class UserExtInfo implements Serializable {
        public GradeBean grade;
    }

    public static class GradeBean implements Serializable {
        public String id;
        public String name;
        public String display;
        /**
         * The initializer sets false whenever the object is built through its constructor.
         */
        public boolean select = false;
    }
}
