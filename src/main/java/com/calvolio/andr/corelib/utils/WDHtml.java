/*
 * Calls the flag-taking Html.fromHtml on API 24 (N) and up. Below that it calls the older form
 * without flags, so flags only have an effect from N on.
 */
package com.calvolio.andr.corelib.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml on every API level; a null source gives empty text.
 */
public class WDHtml {

    private WDHtml() {
    }

    public static Spanned fromHtml(String source) {
        // The single-argument form uses FROM_HTML_MODE_LEGACY, with no image getter and no tag
        // handler.
        return fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, null);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter,
                                   Html.TagHandler tagHandler) {
        String html = source == null ? "" : source;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, flags, imageGetter, tagHandler);
        }
        return Html.fromHtml(html, imageGetter, tagHandler);
    }
}
