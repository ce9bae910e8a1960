/*
 * Handles a tap on a push notification. It reads the wd_push_key extra and then either routes
 * through ARouter to a message, system-message or main screen, or brings the current foreground
 * activity back to the front. It finishes itself in every case. Nothing is opened when the extra
 * is missing or its value is not recognised.
 */
package com.calvolio.andr.corelib.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;

/**
 * Notice Transfer Activity
 */
public class WDNoticeTransferActivity extends WDBaseActivity {

    private static final String WD_TAG = WDNoticeTransferActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_notice_transfer);
        boolean isJump = false;
        // Without the wd_push_key extra, no route is taken. The comparisons below ignore case, so
        // "WD_PUSH_VALUE_MSG" also matches.
        if (getIntent().hasExtra("wd_push_key")){
            // push event
            String extra = getIntent().getStringExtra("wd_push_key");
            if ("wd_push_value_msg".equalsIgnoreCase(extra)) {
                ARouter.getInstance().build("/po/msg_dy")
                        .navigation();
                isJump = true;
            } else if ("wd_push_value_group_msg".equalsIgnoreCase(extra)){
                // Group messages only set the jump flag; no screen is opened for them.
                isJump = true;
            } else if ("wd_push_value_sys_msg".equalsIgnoreCase(extra)){
                String userid = getIntent().getStringExtra("extra_userid");
                String username = getIntent().getStringExtra("extra_username");
                String userHead = getIntent().getStringExtra("extra_userhead");
                ARouter.getInstance().build("/po/msgsys")
                        .navigation();
                isJump = true;
            } else if ("wd_push_value_sys_notice_msg".equalsIgnoreCase(extra)){
                String userid = getIntent().getStringExtra("extra_userid");
                String username = getIntent().getStringExtra("extra_username");
                String userHead = getIntent().getStringExtra("extra_userhead");
                ARouter.getInstance().build("/po/main")
                        .navigation();
                isJump = true;
            } else if ("wd_push_value_service".equalsIgnoreCase(extra)){
                // bring the current activity back to the front
                if (WDAppManager.getAppManager().currentActivity() != null) {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of that activity class
                    // and removes the activities above it, instead of stacking a new one.
                    // Afterwards all notifications are cleared. If no current activity exists,
                    // nothing is started.
                    Intent its = new Intent(this, WDAppManager.getAppManager().currentActivity().getClass());
                    its.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(its);
                    WDNotificationUtils.getInstance().clearAllNotification();
                    isJump = true;
                }
            }
        }

        // The activity is finished whichever branch ran, so this transfer screen never stays
        // visible.
        if (!isJump) {
            finish();
        } else {
            finish();
        }
    }
}
