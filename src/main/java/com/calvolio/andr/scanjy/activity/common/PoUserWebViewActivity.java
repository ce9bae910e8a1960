/*
 * Web view screen opened through the /po/userwebview route. It copies the h5 type and url route
 * extras into its own fields, then hands over to the parent web view activity.
 */
package com.calvolio.andr.scanjy.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.scanjy.activity.web.PoWebViewActivity;

/**
 * 我的模块 - 通用H5页面
 */

@Route(path = "/po/userwebview")
public class PoUserWebViewActivity extends PoWebViewActivity {

    @Autowired(name = "wd_extra_h5_type")
    String h5Type2;

    @Autowired(name = "wd_extra_url")
    String url2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate so that h5Type2 and url2 already hold the
        // extras when the parent's onCreate runs.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregisterReceiver when no receiver object exists; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    private WebReceiver receiver;

    class WebReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
