/*
 * Adds one public boolean flag to the fields inherited from WDIdentify, and is Serializable.
 */
package com.calvolio.andr.corelib.entity.bean;

import java.io.Serializable;

public class WDFlagBean extends WDIdentify implements Serializable {
    public boolean flag;
}
