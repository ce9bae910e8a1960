/*
 * Supplies the page name fields to the tracking payloads that extend it.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

import java.io.Serializable;

public class BaseSensorsModel implements Serializable {
    public String page_name;//页面名称
    public String page_name_desc;//页面名称注释
}
