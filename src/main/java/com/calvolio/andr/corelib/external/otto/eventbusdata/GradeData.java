/*
 * Public-field holder for a grade bean, a type string and a data string, with constructors for
 * none, type only, or data and type, plus one named constant.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;

public class GradeData {
    public static final String HAS_SET = "has_set";

    /**
     * bean
     */
    public UserQueryResponse.GradeBean gradeBean;

    /**
     * 标志
     */
    public String type;

    public String data;

    public GradeData() {
    }

    public GradeData(String type) {
        this.type = type;
    }

    /**
     * Data comes first and type second; both are Strings, so a swapped call still compiles.
     */
    public GradeData(String data, String type) {
        this.data = data;
        this.type = type;
    }
}
