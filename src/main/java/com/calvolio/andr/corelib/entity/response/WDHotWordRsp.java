/*
 * Extends WDBaseBeanJava and adds one result field: a list of strings.
 */
package com.calvolio.andr.corelib.entity.response;

import java.util.List;

public class WDHotWordRsp extends WDBaseBeanJava {

    public List<String> result;

}
