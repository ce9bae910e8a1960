/*
 * Extends WDBaseBeanJava and adds one result field: a list of WDTagBean.
 */
package com.calvolio.andr.corelib.entity.response;

import com.calvolio.andr.corelib.entity.bean.WDTagBean;

import java.util.List;

public class WDTagListResponse extends WDBaseBeanJava {

    public List<WDTagBean> result;
}
