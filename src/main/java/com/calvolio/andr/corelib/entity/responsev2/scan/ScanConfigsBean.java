/*
 * Plain holder of two strings, one field for Chinese and one for English.
 */
package com.calvolio.andr.corelib.entity.responsev2.scan;

public class ScanConfigsBean {
    public String Chinese;
    public String English;
}
