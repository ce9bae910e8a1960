/*
 * Splash screen registered at route /po/accsplash whose splash-specific setup hook tags crash
 * reports with the logged-in user's id.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.bugly.crashreport.CrashReport;
import com.calvolio.andr.corelib.app.WDApplication;

/**
 * 开机Splashs
 */
@Route(path = "/po/accsplash")
public class AccSplashsActivity extends PoSplashsMainActivity {
    @Override
    public void initSpecificData() {
        // Skipped when no user is logged in, leaving crash reports untagged.
        if (!TextUtils.isEmpty(WDApplication.getInstance().getLoginUserId())) {
            CrashReport.setUserId(WDApplication.getInstance().getLoginUserId());
        }
    }
}
