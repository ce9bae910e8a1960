/*
 * Public-field holder with no behaviour; callers fill id, refresh and type directly.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * BookData
 */
public class BookData {
    /**
     * 书籍ID
     */
    public String id;
    /**
     * 是否需要刷新
     */
    public boolean refresh;
    public String type;
}
