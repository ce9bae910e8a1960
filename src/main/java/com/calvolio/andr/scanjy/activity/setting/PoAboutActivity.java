/*
 * Shows an about screen for the app. onCreate inflates the layout, then binds views through
 * ButterKnife, sets the status bar and toolbar, and fills the version, underlined intro and
 * bracketed privacy-title texts. It then hides the social, permission and divider rows. Clicks
 * arrive through onClick, which opens a web screen for two of the ids and reports every click to
 * the Sensors Data tracker. start is the entry point from other activities.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.activity.web.PoWebViewActivity;

public class PoAboutActivity extends MyBaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_what_popin)
    TextView mTvWhatPopin;
    @BindView(R.id.tv_terms_service)
    TextView mTvTermsService;
    @BindView(R.id.rela_wechat)
    RelativeLayout mRelaWechat;
    @BindView(R.id.tv_sinaweibo)
    TextView mTvSinaWeibo;
    @BindView(R.id.tv_facebook)
    TextView mTvFacebook;
    @BindView(R.id.tv_twitter)
    TextView mTvTwitter;
    @BindView(R.id.tv_permission)
    TextView mTvPermission;
    @BindView(R.id.tv_third_sdk)
    TextView mTvThirdSdk;
    @BindView(R.id.v_line_permission)
    View mVLinePermission;
    @BindView(R.id.v_line_third)
    View mVLineThird;

    /**
     * The intent carries no extras, and onCreate reads none.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PoAboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_about);
        // Binding has to come after setContentView, because it looks up ids in the inflated
        // layout; every @BindView field is null until then.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.po_about));
        setSupportActionBar(mToolbar);
        // Example: a version name of 2.1.0 produces the text (v 2.1.0).
        mTvVersion.setText("(v " + WDAppInfo.getVersionName(this) + ")");
        // Html.fromHtml turns the u tags into an underline span, so the text is shown underlined.
        mTvWhatPopin.setText(Html.fromHtml("<u>" + getString(R.string.po_popon_what_is) + "</u>"));
        mTvTermsService.setText("《" + getString(R.string.wd_user_privacy_policy) + "》");
        // GONE removes these views from layout and from touch handling, but they stay bound and
        // keep their click listeners.
        mTvFacebook.setVisibility(View.GONE);
        mTvTwitter.setVisibility(View.GONE);
        mTvPermission.setVisibility(View.GONE);
        mVLinePermission.setVisibility(View.GONE);
        mVLineThird.setVisibility(View.GONE);
        mTvSinaWeibo.setVisibility(View.GONE);
        mRelaWechat.setVisibility(View.GONE);
    }

    /**
     * These ids must match the listeners set up in PoAboutActivity_ViewBinding and the cases
     * below; an id whose case does nothing still reaches the tracking call.
     */
    @OnClick({R.id.tv_what_popin, R.id.tv_facebook, R.id.tv_twitter, R.id.tv_sinaweibo,
            R.id.tv_permission, R.id.tv_third_sdk, R.id.tv_terms_service})
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_what_popin:
                break;
            case R.id.tv_facebook:
                break;
            case R.id.tv_twitter:
                break;
            case R.id.tv_sinaweibo:
                break;
            case R.id.tv_permission:
                break;
            case R.id.tv_third_sdk:
                // Opens the web screen at a fixed URL with the common type key.
                PoWebViewActivity.launchWithUrl(this, "type_common", "https://www.app.example/policy/scan/sdk_zh.html");
                break;
            case R.id.tv_terms_service:
                // Passes only a type key and no URL, unlike the branch above.
                PoWebViewActivity.launch(this, "type_privite");
                break;
        }
        // Runs after the switch for every bound id, so each click is tracked whether or not it
        // opened a screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
