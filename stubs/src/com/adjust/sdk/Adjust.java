// Stand-in for the Adjust SDK (served only as an AAR): logs with android.util.Log, under the tag
// "Adjust", what it would send. After initSdk it makes an adid and reports an organic attribution;
// both reach their listeners on the main thread.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static String adid;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        // A new random adid on every initSdk call; the real SDK gets the adid from Adjust's
        // servers.
        adid = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "init " + config.appToken + " " + config.environment);
        if (config.attributionListener != null) {
            AdjustAttribution attribution = new AdjustAttribution("Organic", "", "");
            new Handler(Looper.getMainLooper()).post(() -> config.attributionListener.onAttributionChanged(attribution));
        }
    }

    public static void getAdid(OnAdidReadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(adid));
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "event " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue revenue) {
        Log.i(TAG, "ad revenue " + revenue);
    }

    /**
     * Only logs; in the real SDK onResume and onPause drive session tracking.
     */
    public static void onResume() {
        Log.i(TAG, "resume");
    }

    public static void onPause() {
        Log.i(TAG, "pause");
    }
}
