/*
 * Keeps a lazily created shared instance that starts the AppLovin SDK with the MAX mediation
 * provider, then reports completion through a caller-supplied listener.
 */
package com.talviria.mediationad;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import config.AppConfig;

public class TPAdSdk {
    private static TPAdSdk sInstance;
    private Activity activity;
    private boolean initialized = false;


    public static TPAdSdk getInstance() {
        if (sInstance == null) {
            sInstance = new TPAdSdk();
        }
        return sInstance;
    }

    /**
     * 初始化 AppLovin MAX 广告SDK，完成后回调 listener
     */
    public void initialize(String key, Activity activity, final InitializationListener listener) {
        if (initialized) {
            Log.e("WarriorTPAdSdk", "init repeatly");
            return;
        }

        if (activity == null) {
            Log.e("WarriorTPAdSdk", "activity is null");
            return;
        }

        // The flag is set before the asynchronous SDK start finishes, so a second call made while
        // it is still running is rejected too. A null activity returns before this line, so the
        // flag stays false and a later call can retry.
        initialized = true;
        this.activity = activity;
        AppLovinSdk.getInstance(activity).setMediationProvider( "max" );
        AppLovinSdk.getInstance(this.activity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                if (AppConfig.getInstance().isDebug()) {
                    Log.d( "WarriorTPAdSdk", "init finish" );
                }
                // Runs from the SDK's completion callback, not from initialize itself, so the
                // caller learns of completion only here, after initialize has returned.
                listener.onInitialized();
            }
        } );
    }

    public interface InitializationListener {
        void onInitialized();
    }
}
