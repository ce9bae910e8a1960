package com.calvolio.andr.corelib.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

/**
 * Starts the scanner page ("/po/qr") with a QrConfig and hands its result to the caller's
 * callback. The scanner page reads the config from the "extra_this_config" extra and reports
 * through getResultCallback().
 */
public class QrManager {
    private static QrManager instance;

    private QrConfig options;
    private OnScanResultCallback resultCallback;

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    private QrManager() {
    }

    public static synchronized QrManager getInstance() {
        if (instance == null) {
            instance = new QrManager();
        }
        return instance;
    }

    public QrManager init(QrConfig config) {
        this.options = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        if (options == null) {
            options = new QrConfig.Builder().create();
        }
        this.resultCallback = callback;
        ARouter.getInstance().build("/po/qr")
                .withSerializable("extra_this_config", options)
                .navigation(activity);
    }

    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }
}
