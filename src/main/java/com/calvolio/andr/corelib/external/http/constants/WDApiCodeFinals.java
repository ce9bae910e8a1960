/*
 * Declares integer response codes as public static constants, so callers can compare API results
 * against named values instead of bare numbers.
 */
package com.calvolio.andr.corelib.external.http.constants;

/**
 * Api response code definition
 * Http Code
 *
 */

public class WDApiCodeFinals {

    public static final int Code_200_Api = 200;

    public static final int Code_250_Api = 250;

    public static final int Code_303_Api = 303;

    public static final int Code_316_Api = 316;

    public static final int Code_404_Api = 404;

    public static final int Code_327_Api = 327;

    public static final int Code_1604_Api = 1604;

}
