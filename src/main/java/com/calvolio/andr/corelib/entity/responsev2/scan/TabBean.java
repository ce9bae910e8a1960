/*
 * Tab entry pairing a title with a selected flag, false by default.
 */
package com.calvolio.andr.corelib.entity.responsev2.scan;

public class TabBean {
    public String title;
    public boolean isSelect;
}
