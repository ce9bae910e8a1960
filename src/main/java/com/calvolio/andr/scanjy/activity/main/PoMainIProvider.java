package com.calvolio.andr.scanjy.activity.main;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.iprovider.WDPoMainIProvider;
import com.calvolio.andr.corelib.utils.WDL;

/**
 * The main app's service for other parts, reached through ARouter ("/po/mainatyipro").
 */
@Route(path = "/po/mainatyipro")
public class PoMainIProvider implements WDPoMainIProvider {
    private static final String TAG = PoMainIProvider.class.getSimpleName();
    /**
     * This build's number, which MainActivity also compares the configured minimum with.
     */
    private static final int BUILD_NUMBER = 3;

    @Override
    public void init(Context context) {
    }

    /**
     * Called when the configs bring the minimum compatible version: a build below it must update,
     * so the update notice opens in its forced form. A missing or unreadable minimum changes
     * nothing. msg is not shown: the notice lists the version's update log itself.
     */
    @Override
    public void showUpdata(String msg, Context context) {
        String min = WDApplication.getInstance().getConfigsInfo().n_min_compatible_version_android;
        if (TextUtils.isEmpty(min)) {
            return;
        }
        try {
            if (BUILD_NUMBER < Integer.parseInt(min.trim())) {
                PoUpdateActivity.launch(context, true);
            }
        } catch (NumberFormatException e) {
            WDL.e(TAG, "showUpdata: " + min, e);
        }
    }
}
