package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * Answer to a service remark; callers read only the code and message.
 */
public class RemarkServiceResponse extends WDBaseBeanJava {
}
