/*
 * Full-screen WebView that loads the url passed under "url" with JavaScript on, plus a back
 * button. start builds the launching intent. Back presses first step through the WebView's
 * history. onDestroy detaches the WebView from its parent and destroys it before the activity
 * itself is torn down.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

/**
 * 思维导图
 * <p>
 * Shows the mind map page of a recitation, given its url under "url".
 */
public class QuizMindMapActivity extends QuizBaseActivity {

    @BindView(R2.id.webView)
    WebView mWebView;
    @BindView(R2.id.iv_back)
    ImageView mIvBack;

    /**
     * The only input is the "url" extra, which onCreate reads.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, QuizMindMapActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_mind_map);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mIvBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The mind map page runs scripts, so JavaScript is switched on before anything loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links of the map open in place, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url the WebView stays blank, and only the back button is useful.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, for example map then detail then back to map, and
        // only leaves the screen once there is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The page stops loading and its views are freed with the screen.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // It is removed from the view tree first, so nothing still attached holds a destroyed
            // WebView.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
