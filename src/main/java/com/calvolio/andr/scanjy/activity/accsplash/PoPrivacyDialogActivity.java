/*
 * Startup privacy-consent screen, opened for a result with request code 101. It shows the policy
 * text with the policy title turned into a link to the in-app web view's privacy page. Declining
 * finishes all activities and kills the process. Accepting reports consent to MobSDK, runs the
 * app's post-privacy initialisation and analytics enabling, stores false under "wd_privacy" and
 * returns RESULT_OK. Back presses are ignored, so the user has to pick one of the two buttons.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.app.WDApp;

/**
 * 开机隐私弹窗Activity
 */
public class PoPrivacyDialogActivity extends MyBaseActivity {

    @BindView(R.id.tv_yes)
    TextView mTvYes;
    @BindView(R.id.tv_no)
    TextView mTvNo;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    /**
     * 初始化
     */
    private void initView() {

        // Shows the decline button and puts the accept button in its selected state.
        mTvNo.setVisibility(View.VISIBLE);
        mTvYes.setSelected(true);

        StringBuilder builder = new StringBuilder();

        builder.append(getString(R.string.po_rules_tip_google));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String toSetUrl;
        int indexStart = 0;
        int indexEnd = 0;
        // The localised text contains either the Chinese or the English title. For example, if the
        // 19-character English title starts at index 30, the link spans 30 to 49. If neither title
        // is found, both indices stay 0 and the span covers nothing.
        if (builder.toString().contains("《鲸语扫书用户隐私政策》")) {
            toSetUrl = "《鲸语扫书用户隐私政策》";
            indexStart = builder.toString().indexOf(toSetUrl);
            indexEnd = indexStart + toSetUrl.length();
        } else if (builder.toString().contains("鲸语扫书 Privacy Policy")) {
            toSetUrl = "鲸语扫书 Privacy Policy";
            indexStart = builder.toString().indexOf(toSetUrl);
            indexEnd = indexStart + toSetUrl.length();
        }

        // Opens the privacy page through ARouter. updateDrawState applies the main colour over the
        // default link styling.
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_privite").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.clr_main));
            }
        };

        ClickableSpan reg = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_privite").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.clr_main));
            }
        };

        ssb.append(builder.toString());
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the title does not join
        // the link.
        ssb.setSpan(privacy, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight stops the tapped link from flashing a background colour.
        mTvContent.setHighlightColor(Color.TRANSPARENT);
        mTvContent.setText(ssb);
        // Without LinkMovementMethod, taps on a ClickableSpan are not delivered.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Declining closes every tracked activity and then ends the process.
                appManager.finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both callbacks are empty, so the outcome of the report is ignored and
                // initialisation goes on regardless.
                MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                    @Override
                    public void onComplete(Void data) {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
                WDApp.getInstance().initAfterPrivacy();
                WDApp.getInstance().enableSensorsCollect();

                // Stored in preferences so the value survives later launches.
                WDPreferenceUtils.setPrefBoolean("wd_privacy", false);
                // The launching activity receives RESULT_OK under request code 101.
                setResult(RESULT_OK);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_privacy_dialog);

        // Binding must come after setContentView and before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * 启动
     *
     * @param activity Activity
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PoPrivacyDialogActivity.class), 101);
    }
}
