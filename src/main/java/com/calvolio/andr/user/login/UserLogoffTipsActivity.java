/*
 * Shows the result screen after an account logoff and closes itself when a short countdown ends.
 * onCreate binds the views and shows the success panel with a contact string from the app configs.
 * It then starts a timer built with 8 seconds, whose ticks update a text line and whose finish
 * ends the activity. The timer field is shared by startCountdown, cancelCountdown, onDestroy and
 * the timer's own onFinish. cancelCountdown nulls it, so repeated cancels do nothing.
 */
package com.calvolio.andr.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

/**
 * 注销账号 结果 UserLogoffTipsActivity
 */
public class UserLogoffTipsActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_succ_tip_11)
    TextView mTvSuccTip11;
    @BindView(R2.id.tv_succ_time)
    TextView mTvSuccTime;
    @BindView(R2.id.rela_succ)
    RelativeLayout mRelaSucc;

    private LogoffCountdownTimer countdownTimer;

    /**
     * Start activity intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserLogoffTipsActivity.class);
        activity.startActivity(intent);
    }

    private void startCountdown() {
        // Cancels any running timer first, so only one countdown updates the screen.
        cancelCountdown();
        countdownTimer = new LogoffCountdownTimer(8);
        countdownTimer.start();
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_logoff_tips);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        String contact = WDApplication.getInstance().getConfigsInfo().user_account_destory_contact;
        // An empty or absent configured contact falls back to a fixed number string.
        if (TextUtils.isEmpty(contact)) {
            contact = "+86-10000000000";
        }

        mRelaSucc.setVisibility(View.VISIBLE);
        mTvSuccTip11.setText(getString(R.string.user_logoff_succ_tips_11_x, contact));

        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }

    class LogoffCountdownTimer extends WDTickTick {

        public LogoffCountdownTimer(int seconds) {
            super(seconds);
        }

        @Override
        public void onTick(int seconds) {
            // Each tick shows the count the timer passes in, formatted into a string resource.
            mTvSuccTime.setText(getString(R.string.user_logoff_succ_tips_2_x,String.valueOf(seconds)));
        }

        @Override
        public void onFinish() {
            // Clears the field before finishing, so onDestroy then finds nothing to cancel.
            cancelCountdown();
            finish();
        }
    }
}
