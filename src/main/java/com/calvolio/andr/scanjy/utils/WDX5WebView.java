package com.calvolio.andr.scanjy.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view on the X5 (tbs) WebView, which falls back to the system WebView when no X5
 * core is installed. Pages are laid out to the screen width, keep their DOM storage and are read
 * as UTF-8; the screen using it adds its own clients and JavaScript switch.
 */
public class WDX5WebView extends WebView {

    public WDX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // http pictures inside https pages (0 = MIXED_CONTENT_ALWAYS_ALLOW)
        settings.setMixedContentMode(0);
    }
}
