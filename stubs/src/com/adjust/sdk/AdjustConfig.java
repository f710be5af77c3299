// Stand-in for the Adjust SDK's AdjustConfig (served only as an AAR).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setFbAppId(String fbAppId) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }

    /**
     * The listener is dropped and never called, unlike Adjust, which calls it with deferred
     * deeplinks.
     */
    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener listener) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void enableSendingInBackground() {
    }
}
