package com.calvolio.andr.corelib.external.qiniu;

/**
 * Qiniu CDN image-processing suffixes, appended to an image URL.
 */
public class WDCdnConstants {

    private WDCdnConstants() {
    }

    /**
     * Scales the image to fit within width x height pixels, keeping its aspect ratio.
     */
    public static String getImageMogr2BySize(int width, int height) {
        return "?imageMogr2/thumbnail/" + width + "x" + height;
    }
}
