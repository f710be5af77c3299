// Stand-in for ThinkingData's ThinkingAnalyticsSDK (the SDK isn't served): logs with
// android.util.Log, under the tag "ThinkingAnalytics", each event and user operation it would send,
// with the dynamic super properties merged into every tracked event.
package cn.thinkingdata.android;

import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private final TDConfig config;
    private final String deviceId;
    private String distinctId;
    private DynamicSuperPropertiesTracker superPropertiesTracker;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        this.deviceId = Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns a new instance on every call, while the real SDK hands back the same instance for a
     * project's app id.
     */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return new ThinkingAnalyticsSDK(config);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    /**
     * Only logs here; the real SDK then sends install, start, end and crash events by itself.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        Log.i(TAG, config.appId + " auto track " + types);
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        this.superPropertiesTracker = tracker;
    }

    public void user_add(JSONObject properties) {
        send("user_add", properties);
    }

    public void user_set(JSONObject properties) {
        send("user_set", properties);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", properties);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        try {
            if (superPropertiesTracker != null) {
                copy(superPropertiesTracker.getDynamicSuperProperties(), all);
            }
            copy(properties, all);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        send("track " + eventName, all);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private void send(String what, JSONObject properties) {
        Log.i(TAG, config.appId + " " + distinctId + " " + what + " " + properties);
    }
}
