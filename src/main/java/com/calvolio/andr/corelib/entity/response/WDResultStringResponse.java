package com.calvolio.andr.corelib.entity.response;

/**
 * An answer whose result is a single string, such as the QiNiu upload token.
 */
public class WDResultStringResponse extends WDBaseBeanJava {
    public String result;
}
