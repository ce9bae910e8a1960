/*
 * Full-screen startup advert screen: it shows a background image taken from the app configuration
 * and starts a short skip countdown whose label updates on each tick. When the countdown finishes
 * or the label is tapped, the timer is cancelled and navigateNext picks the next screen. That is
 * the login-selection screen while the first-open-guide preference is still true, otherwise the
 * main screen. Back presses are ignored, so leaving goes through the countdown or the skip label.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.activity.main.MainActivity;

/**
 * 开机广告页
 */
public class PoAccAdvertActivity extends MyBaseActivity {
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.img_bg)
    ImageView mImgBg;

    /**
     * Holds the running countdown, or null when none runs; cancelCountdown resets it to null, so
     * repeated cancels are harmless.
     */
    private SkipTimer timer;
    /**
     * Self reference used as the Context for launches made from the inner timer class.
     */
    private PoAccAdvertActivity activity;

    private void navigateNext() {
        // A missing preference counts as true, so a fresh install goes to login selection.
        if (WDPreferenceUtils.getPrefBoolean("wd_first_open_guide", true)) {
            UserLoginSelectActivity.launch(activity);
        } else {
            MainActivity.start(activity);
        }
    }

    /**
     * Countdown tied to this activity: each tick rewrites the skip label and completion moves on
     * to the next screen.
     */
    class SkipTimer extends WDTickTick {
        public SkipTimer(int time) {
            super(time);
        }

        @Override
        public void onTick(int time) {
            // For example, a tick with time 1 shows the skip text followed by " 1s".
            mTvTime.setText(getString(R.string.wd_skip) + " " + time + "s");
        }

        @Override
        public void onFinish() {
            // Clearing the timer first means the later cancel in onDestroy finds null and does
            // nothing.
            cancelCountdown();
            navigateNext();
        }
    }

    private void startCountdown() {
        // Cancelling any earlier timer keeps at most one countdown alive if this is called again.
        cancelCountdown();
        timer = new SkipTimer(2);
        timer.start();
    }

    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Set before setContentView so the layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.po_activity_poacc_advert);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        mTvTime.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#00000000", 16.0F));
        // The image address comes from the configuration's loading-page advert field.
        String loadingPage = WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_zh_ad;
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(
                mImgBg, loadingPage, R.color.white));
        startCountdown();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot navigate after the activity is gone.
        cancelCountdown();
    }

    @OnClick(R.id.tv_time)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // Cancelling before navigating keeps the timer from finishing later and navigating
                // a second time.
                cancelCountdown();
                navigateNext();
                break;
            default:
                break;
        }
    }

    /**
     * Start Activity
     *
     * @param context android.content.Context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PoAccAdvertActivity.class));
    }
}
