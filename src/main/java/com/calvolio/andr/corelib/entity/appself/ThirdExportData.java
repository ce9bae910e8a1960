package com.calvolio.andr.corelib.entity.appself;

/**
 * The part of a third-party platform's exported account JSON that the app reads.
 */
public class ThirdExportData {
    public String unionid;
}
