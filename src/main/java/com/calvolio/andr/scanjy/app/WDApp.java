package com.calvolio.andr.scanjy.app;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.external.SensorsTrackUtils;

/**
 * The app's Application. WDMainApp does the common start; the analytics SDK waits for the
 * user's privacy consent (PoPrivacyDialogActivity), or starts here when it was given on an
 * earlier run.
 */
public class WDApp extends WDMainApp {

    public static WDApp getInstance() {
        return (WDApp) getWDApp();
    }

    @Override
    protected void initCreat() {
        // PoPrivacyDialogActivity stores false under wd_privacy once the user agrees.
        if (!WDPreferenceUtils.getPrefBoolean("wd_privacy", true)) {
            initAfterPrivacy();
            enableSensorsCollect();
        }
    }

    @Override
    protected void initOnTerminate() {
        // Nothing beyond WDMainApp's own cleanup.
    }

    /**
     * Starts the SDKs that may only run after the privacy consent.
     */
    public void initAfterPrivacy() {
        SensorsTrackUtils.getInstance().init(this);
    }

    public void enableSensorsCollect() {
        SensorsDataAPI.sharedInstance().enableDataCollect();
    }
}
