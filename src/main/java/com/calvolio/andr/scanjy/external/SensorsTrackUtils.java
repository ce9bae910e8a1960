/*
 * Wraps SensorsData's shared instance behind one lazily created object. init must run first. After
 * that, login, setUserInfo and the track methods pass user ids, profile properties and events to
 * the SDK. Models are turned into JSON properties by a Gson round trip.
 */
package com.calvolio.andr.scanjy.external;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.calvolio.andr.corelib.entity.sensorstrack.BaseSensorsModel;
import com.calvolio.andr.corelib.utils.WDL;

import org.json.JSONObject;

/**
 * Analytics events and user properties over SensorsData's SDK. No server URL is configured, so
 * the SDK keeps the events on the device. Before init, SensorsData's shared instance ignores
 * every call.
 */
public class SensorsTrackUtils {
    private static final String TAG = "SensorsTrackUtils";
    /**
     * Created on first getInstance. The method is synchronized, so threads that race there still
     * get the same object.
     */
    private static SensorsTrackUtils instance;

    public static synchronized SensorsTrackUtils getInstance() {
        if (instance == null) {
            instance = new SensorsTrackUtils();
        }
        return instance;
    }

    public void init(Context context) {
        SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(""));
    }

    public String getAnonymousId() {
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    public void login(String userId) {
        // A null or empty id is skipped, so the SDK is not logged in with it.
        if (!TextUtils.isEmpty(userId)) {
            SensorsDataAPI.sharedInstance().login(userId);
        }
    }

    /**
     * 渠道统计：首次打开
     */
    public void setInstallation() {
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");
    }

    public void setUserInfo(BaseSensorsModel userInfo) {
        JSONObject properties = toJson(userInfo);
        // When the model is null or does not convert, no profile call is made at all.
        if (properties != null) {
            SensorsDataAPI.sharedInstance().profileSet(properties);
        }
    }

    public void setSensorDataTrack(String eventName) {
        SensorsDataAPI.sharedInstance().track(eventName);
    }

    public void setSensorDataTrack(String eventName, BaseSensorsModel model) {
        // Unlike setUserInfo, this still sends the event when toJson gives null, only without
        // properties.
        SensorsDataAPI.sharedInstance().track(eventName, toJson(model));
    }

    // The model's non-null fields become the event's properties.
    private JSONObject toJson(BaseSensorsModel model) {
        try {
            // Gson writes the model to a string, and org.json parses that string back. A failure
            // in either step is logged and gives null.
            return model == null ? null : new JSONObject(new Gson().toJson(model));
        } catch (Exception e) {
            WDL.e(TAG, "toJson: ", e);
            return null;
        }
    }
}
