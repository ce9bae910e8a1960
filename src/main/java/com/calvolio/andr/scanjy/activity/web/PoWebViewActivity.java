/*
 * Shows one web page in an X5 WebView inside an activity. The URL is chosen from an h5Type intent
 * extra, and user id, access token and other query parameters read from WDApplication are added to
 * it. onCreate reads the extras, sets up the toolbar, then calls initWebView before loadData,
 * because loadData loads into the view that initWebView creates. The page client watches finished
 * URLs for FP=1 to toggle the record menu item through recordMenuVisible and
 * supportInvalidateOptionsMenu. showCustomView and exitFullscreen share customView,
 * fullscreenContainer and customViewCallback to show video fullscreen, and onDestroy tears the
 * view down through destroyWebView.
 */
package com.calvolio.andr.scanjy.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.utils.WDX5WebView;
import com.calvolio.andr.user.vip.ShopRecordActivity;
import com.calvolio.andr.user.vip.UserWhaleCurrencyActivity;

public class PoWebViewActivity extends WDBaseActivity {
    /**
     * Used by showCustomView both for the holder added to the decor view and for the video view
     * inside it, so each fills the window.
     */
    protected static final FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private ImageView closeButton;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private View statusBarView;
    private ProgressBar progressBar;
    private RelativeLayout webViewContainer;
    private WDX5WebView webView;
    /**
     * Set only by loadData; it stays null when h5Type matches no branch or a branch needs url and
     * url is empty, and then nothing is loaded.
     */
    private String currentUrl;
    public String h5Type;
    /**
     * Holds a full page address for type_common and a product id for type_commodity_detail; launch
     * leaves it null.
     */
    public String url;
    private FrameLayout fullscreenContainer;
    /**
     * Non-null only while a video is shown fullscreen; showCustomView and exitFullscreen both use
     * it as the shown-or-not flag.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Read by onCreateOptionsMenu; starts true so the record item shows before the first page
     * finishes.
     */
    private boolean recordMenuVisible = true;

    /**
     * Blanks the page, clears history, detaches the view from its container, destroys it and nulls
     * the field. Any exception is only printed so onDestroy completes, and because the field is
     * nulled a second call does nothing.
     */
    private void destroyWebView() {
        try {
            if (webViewContainer != null && webView != null) {
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                webViewContainer.removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes showCustomView and returns early when nothing is shown, so a repeated hide event is
     * harmless. customViewCallback is always set alongside customView, so it is non-null past the
     * guard.
     */
    private void exitFullscreen() {
        if (customView == null) {
            return;
        }
        // Passing true clears FLAG_FULLSCREEN (see setFullscreen), bringing the status bar back.
        setFullscreen(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells the page the custom view is gone, after the references are dropped so a nested
        // call sees no custom view.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void initProgressBar() {
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
    }

    private void initWebView() {
        try {
            // Parses the string SDK field; a parse failure is swallowed and the window keeps its
            // existing acceleration setting.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }

        // Built in code rather than inflated, and added to the container filling it both ways.
        webView = new WDX5WebView(this, null);
        webViewContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initProgressBar();
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets pages start audio or video without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Only the gold shop type toggles the record item. For example, a finished URL
                // ending in FP=1 shows it, while a detail URL ending in FP=2 sets the flag false
                // and the rebuilt menu hides it.
                if (TextUtils.equals("type_gold_shop", h5Type)) {
                    if (url.contains("FP=" + 1)) {
                        recordMenuVisible = true;
                        supportInvalidateOptionsMenu();
                    } else {
                        recordMenuVisible = false;
                        supportInvalidateOptionsMenu();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown again at every page start; onProgressChanged hides it when progress
                // reaches 100.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only negative error codes show the description as a toast; other codes are
                // ignored.
                if (errorCode < 0) {
                    showToastByStr(description);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only a 404 on the main document shows a toast; 404s on images, scripts and other
                // subresources stay silent.
                if (request != null && request.isForMainFrame()
                        && errorResponse != null && errorResponse.getStatusCode() == 404) {
                    showToastByStr("404");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WDL.d("hdl", "url=" + url);
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (url.contains("popon://poCheckInAction")) {
                    // The link opens the currency screen only for the gold shop and commodity
                    // detail types; for other types it is consumed with no effect.
                    if (TextUtils.equals("type_gold_shop", h5Type) || TextUtils.equals("type_commodity_detail", h5Type)) {
                        //跳转到鲸币详情
                        UserWhaleCurrencyActivity.start(PoWebViewActivity.this);
                    }
                    return true;
                }
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                //显示视频loading
                FrameLayout frameLayout = new FrameLayout(PoWebViewActivity.this);
                // An empty full-size frame serves as the loading view while a video buffers.
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {
                // 退出全屏
                exitFullscreen();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Below 100 the bar just moves, so 45 shows 45. At 100 the bar is hidden without
                // being set, and the next onPageStarted shows it again.
                if (newProgress < 100) {
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // 进入全屏
                showCustomView(view, callback);
            }

        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {

            }
        });
    }

    /**
     * Builds currentUrl from h5Type and then loads it. For type_common, url page?x=1 becomes
     * page?x=1&userId=…&token=…, and page becomes page?userId=…&token=…, since the separator
     * depends on whether a query is already present.
     */
    protected void loadData() {
        if (TextUtils.equals("type_common", h5Type)) {
            if (!TextUtils.isEmpty(url)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(url);
                if (url.contains("?")) {
                    stringBuilder.append("&userId=");
                } else {
                    stringBuilder.append("?userId=");
                }
                stringBuilder.append(WDApplication.getInstance().getUserInfo().userId);
                stringBuilder.append("&token=");
                stringBuilder.append(WDApplication.getInstance().getUserInfo().accessToken);
                currentUrl = stringBuilder.toString();
            }
        } else if (TextUtils.equals("type_privite", h5Type)) {
            // A fixed policy page that gets no user parameters.
            currentUrl = "https://terms.example/zh/scan/policy/zh_terms_and_policy.html";
        } else if (TextUtils.equals("type_popcoin", h5Type)) {
            StringBuilder stringBuilder = new StringBuilder();
            String popcoin_instructions_url = WDApplication.getInstance().getConfigsInfo().popcoin_instructions_url;
            stringBuilder.append(popcoin_instructions_url);
            // Same separator choice as type_common, so only the language parameter is added.
            if (popcoin_instructions_url.contains("?")) {
                stringBuilder.append("&lang=Chinese");
            } else {
                stringBuilder.append("?lang=Chinese");
            }
            currentUrl = stringBuilder.toString();
        } else if (TextUtils.equals("type_gold_shop", h5Type)) {
            //鲸币商城
            StringBuilder stringBuilder = new StringBuilder();
            //商品列表服务url   参数：bizType userId token FP(FP=1)
            stringBuilder.append(WDApplication.getInstance().getConfigsInfo().scan_points_mall_url);
            // Here ? is appended unconditionally, so the configured mall URL is expected to carry
            // no query of its own.
            stringBuilder.append("?bizType=");
            stringBuilder.append("S_SHP");
            stringBuilder.append("&userId=");
            stringBuilder.append(WDApplication.getInstance().getUserInfo().userId);
            stringBuilder.append("&token=");
            stringBuilder.append(WDApplication.getInstance().getUserInfo().accessToken);
            // FP=1 marks the mall list page; onPageFinished and onBackPressed both look for this
            // value.
            stringBuilder.append("&FP=1");
            currentUrl = stringBuilder.toString();
        } else if (TextUtils.equals("type_commodity_detail", h5Type)) {
            //商品详情
            String scan_points_mall_url = WDApplication.getInstance().getConfigsInfo().scan_points_mall_url;
            if (!TextUtils.isEmpty(url)) {
                StringBuilder stringBuilder = new StringBuilder();
                //详情url 参数：S_SHD userId token 商品id FP=2
                stringBuilder.append(scan_points_mall_url);
                stringBuilder.append("?bizType=");
                stringBuilder.append("S_SHD");
                stringBuilder.append("&userId=");
                stringBuilder.append(WDApplication.getInstance().getUserInfo().userId);
                stringBuilder.append("&token=");
                stringBuilder.append(WDApplication.getInstance().getUserInfo().accessToken);
                // In this type url holds the product id, passed as the id parameter; S_SHD with
                // FP=2 is what onBackPressed checks for.
                stringBuilder.append("&id=" + url);
                stringBuilder.append("&FP=2");
                currentUrl = stringBuilder.toString();
            }
        }

        if (!TextUtils.isEmpty(currentUrl)) {
            // The check ignores case, but the replace is case-sensitive and only rewrites the
            // exact text is_all_app_compatible=0 to is_all_app_compatible=2; any other value
            // passes unchanged.
            if (currentUrl.toLowerCase().contains("is_all_app_compatible")) {
                currentUrl = currentUrl.replace("is_all_app_compatible=0", "is_all_app_compatible=2");
            }
            webView.loadUrl(currentUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, currentUrl);
        }
        // Runs on every call, even when no URL was loaded.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * A null or empty current URL, the mall list (FP=1) and a product detail (S_SHD with FP=2) all
     * close the activity at once. Any other page steps back in the view's history first and closes
     * only when there is nothing to go back to.
     */
    @Override
    public void onBackPressed() {
        //商城首页和商品详情页直接退出，不在网页内后退
        if (webView != null
                && !TextUtils.isEmpty(webView.getUrl())
                && !webView.getUrl().contains("FP=1")
                && !(webView.getUrl().contains("S_SHD") && webView.getUrl().contains("FP=2"))) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_my_web_view);
        // The status bar is made immersive, so the app bar and the status bar placeholder are
        // pushed down by hand below.
        StatusBarUtil.setImmersiveStatusBar(this, true);

        closeButton = findViewById(R.id.img_close);
        appBar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        statusBarView = findViewById(R.id.v_bar);
        progressBar = findViewById(R.id.progressBar_loading);
        webViewContainer = findViewById(R.id.fl_webView);

        h5Type = getIntent().getStringExtra("wd_extra_h5_type");
        url = getIntent().getStringExtra("wd_extra_url");
        trackPage("PNWebviewPage", h5Type);
        String title = "";
        // type_common and any unknown type keep an empty title.
        if (TextUtils.equals("type_privite", h5Type)) {
            title = getString(R.string.wd_user_privacy_policy);
        } else if (TextUtils.equals("type_popcoin", h5Type)) {
            title = getString(R.string.wd_common_problem);
        } else if (TextUtils.equals("type_gold_shop", h5Type)) {
            title = getString(R.string.po_whale_shop);
        } else if (TextUtils.equals("type_commodity_detail", h5Type)) {
            title = getString(R.string.po_commodity_detail);
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        // From Lollipop both views are offset by the status bar height; below it the app bar gets
        // a fixed 48 pixel margin instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appBar
                    .getLayoutParams();
            layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
            appBar.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) statusBarView
                    .getLayoutParams();
            layoutParams1.setMargins(0, getStatusBarHeight(), 0, 0);
            statusBarView.setLayoutParams(layoutParams1);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appBar
                    .getLayoutParams();
            layoutParams.setMargins(0, 48, 0, 0);
            appBar.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) statusBarView
                    .getLayoutParams();
            layoutParams1.setMargins(0, getStatusBarHeight(), 0, 0);
            statusBarView.setLayoutParams(layoutParams1);
        }

        // The close button finishes the activity directly, skipping the web history handling in
        // onBackPressed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // initWebView must come first, because loadData calls loadUrl on the view it creates.
        initWebView();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the gold shop type gets a menu; other types return true with an empty menu.
        if (!TextUtils.equals("type_gold_shop", h5Type)) {
            return true;
        }
        getMenuInflater().inflate(R.menu.menu_text, menu);
        if (TextUtils.equals("type_gold_shop", h5Type) && menu != null) {
            MenuItem closePoliticsItem = menu.findItem(R.id.action_text);
            closePoliticsItem.setTitle(getString(R.string.po_record));
            // recordMenuVisible is updated by onPageFinished, which then invalidates the menu so
            // this method runs again.
            if (recordMenuVisible) {
                closePoliticsItem.setVisible(true);
            } else {
                closePoliticsItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed after the base class teardown.
        super.onDestroy();
        destroyWebView();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow uses the same rules as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // The record item, inflated only for the gold shop type, opens the shop record screen.
        if (item.getItemId() == R.id.action_text) {
            ShopRecordActivity.start(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Allows one custom view at a time; a second request is refused at once through its own
     * callback. The video is wrapped in a black FullscreenHolder added on top of the decor view,
     * and the window then goes fullscreen.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();

        fullscreenContainer = new FullscreenHolder(PoWebViewActivity.this);
        fullscreenContainer.addView(view, fullscreenLayoutParams);
        decor.addView(fullscreenContainer, fullscreenLayoutParams);
        // Stash the current state
        customView = view;
        //全屏
        setFullscreen(false);
        // Stash the custom view callback
        customViewCallback = callback;
    }

    /**
     * Consumes every touch so taps on the fullscreen video area never reach the page beneath it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Passing true clears FLAG_FULLSCREEN and false sets it; the mask limits the change to that
     * one flag.
     */
    private void setFullscreen(boolean enabled) {
        int flags = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Puts both extras for types that need url (type_common, type_commodity_detail); launch below
     * puts only the type.
     */
    public static void launchWithUrl(Context context, String h5Type, String url) {
        Intent intent = new Intent(context, PoWebViewActivity.class);
        intent.putExtra("wd_extra_h5_type", h5Type);
        intent.putExtra("wd_extra_url", url);
        context.startActivity(intent);
    }

    public static void launch(Context context, String h5Type) {
        Intent intent = new Intent(context, PoWebViewActivity.class);
        intent.putExtra("wd_extra_h5_type", h5Type);
        context.startActivity(intent);
    }

    private void trackPage(String sensorName, String name) {
    }
}
