package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Main-app service reached through ARouter ("/po/mainatyipro").
 */
public interface WDPoMainIProvider extends IProvider {

    /**
     * Shows the app update prompt; msg is an optional text for it.
     */
    void showUpdata(String msg, Context context);
}
