package com.calvolio.andr.corelib.entity.bean;

import java.io.Serializable;

/**
 * A server-side key (id, such as "Male" or "English") and the text shown for it (display).
 */
public class WDIdentify implements Serializable {
    public String id;
    public String display;
}
