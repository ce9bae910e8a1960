package com.calvolio.andr.corelib.external.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvolio.andr.corelib.utils.WDL;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads pictures over HTTP for the LRU image loader.
 */
public class WDHttpConnectionUtil {

    private static final String TAG = "WDHttpConnectionUtil";
    private static final int TIMEOUT_MS = 15000;

    private WDHttpConnectionUtil() {
    }

    /**
     * Decodes the picture at url, trying up to tries times. Returns null when every try fails
     * (no connection, a non-2xx answer or undecodable data). Blocks: call off the main thread.
     */
    public static Bitmap getBitmapByUrl(String url, int tries) {
        for (int i = 0; i < Math.max(1, tries); i++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    try (InputStream in = connection.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            return bitmap;
                        }
                    }
                }
            } catch (Exception e) {
                WDL.e(TAG, "getBitmapByUrl try " + (i + 1) + " failed: " + url, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return null;
    }
}
