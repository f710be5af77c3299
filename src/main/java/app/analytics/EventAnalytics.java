/*
 * Sends app events to the ThinkingTracker singleton, logging and swallowing any exception so
 * tracking never throws back into callers. init must run before events are tracked, because it
 * stores the Activity and starts the tracker. Events arrive either as a Map or as a JSONObject and
 * go to the matching tracker method.
 */
package app.analytics;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class EventAnalytics {
    private static EventAnalytics instance;
    private String appId = null;
    private String channelId = null;
    private boolean initialized = false;
    private boolean debugEnabled = false;


    private int sessionCount = 0;
    private boolean paused = false;

    private int timeoutMillis = 10 * 1000;
    private String[] tags = null;

    private String analyticsName = "acme_analytics";

    private Activity activity = null;

    public static EventAnalytics getInstance() {
        if (instance == null) instance = new EventAnalytics();
        return instance;
    }


    /**
     * The event name is logged only when the app config reports debug mode. The catch also covers
     * failures in that config lookup.
     */
    public void trackEvent(String eventAction, Map eventValue) {
        try {
            if (config.AppConfig.getInstance().isDebug()) {
                Log.e("AcmeAnalytics", "进入事件" + eventAction);
            }
            ThinkingTracker.getInstance().track(eventAction, eventValue);
        } catch (Exception e) {
            Log.e("AcmeAnalytics", "event error, " + e.getMessage());
        }
    }

    public void trackEventJson(String eventAction, JSONObject eventValue) {
        try {
            if (config.AppConfig.getInstance().isDebug()) {
                Log.e("AcmeAnalytics", "进入事件" + eventAction);
            }
            ThinkingTracker.getInstance().trackWithJson(eventAction, eventValue);
        } catch (Exception e) {
            Log.e("AcmeAnalytics", "event error, " + e.getMessage());
        }
    }

    /**
     * ThinkingTracker.init has no guard of its own, so this flag is what stops the SDK being set
     * up twice. A repeated call only logs, and the Activity from the first call is kept.
     */
    public void init(Activity activity) {
        if (initialized) {
            Log.e("AcmeAnalytics", "事件统计SDK重复初始化");
        } else {
            initialized = true;
            this.activity = activity;
            ThinkingTracker.getInstance().init(this.activity);
        }
    }
}
