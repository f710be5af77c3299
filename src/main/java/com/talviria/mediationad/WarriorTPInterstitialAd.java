/*
 * Wraps one AppLovin MAX interstitial. getInstance builds it, registers this object and a revenue
 * listener on it, and starts the first load. showAd displays the ad if it is ready, or records a
 * miss and reloads. When the ad is hidden or fails to display, the owner's listener is told and a
 * new load begins. Load failures retry up to five times. Every stage is sent to EventAnalytics as
 * a numeric state, and paid revenue, converted per country, goes to AnalyticsManager and
 * AdjustTracker.
 */
package com.talviria.mediationad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import app.analytics.adjust.AdjustTracker;
import app.analytics.EventAnalytics;
import analytics2.AnalyticsManager;
import config.AppConfig;
import app.ecpm.EcpmConfigManager;

public class WarriorTPInterstitialAd implements MaxAdListener {

    public interface InterstitialAdListener {
        void onAdClosed();

        void onAdDisplayFailed(String msg);
    }

    private static final String TAG = "WarriorTPInterAd";
    private static final int RETRY_LOAD_MAX_COUNT = 5;

    /**
     * Prevents overlapping loads. It is cleared only in onAdLoaded and onAdLoadFailed, so loadAd
     * calls made while a load is pending are dropped.
     */
    private boolean m_IsLoadingAd = false;
    private Activity m_BindAct;
    /**
     * Counts consecutive load failures and is reset to 0 on a successful load or once retries are
     * exhausted.
     */
    private int m_RetryLoadCount = 0;
    private MaxInterstitialAd m_InterstitialAd;
    private InterstitialAdListener m_InterstitialAdListener;

    /**
     * These two are set only when showAd actually shows, and are read by the displayed and hidden
     * events; failure events report "0" instead.
     */
    private String m_CurrentAdPos = "0";
    private String m_CurrentAdSceneId = "0";
    /**
     * Written by the revenue listener and reported with the hidden event. It is not reset between
     * ads, so it holds the last value received.
     */
    private Double m_AdRevenue = 0.0;
    private String m_AdNetworkName = "";


    private void event2Adjust(String ad_revenue, String currency, String ad_unit_id, String network_name) {

        if(AppConfig.getInstance().isDebug()) Log.e(TAG, "上报adjust : " + ad_revenue);
        // The revenue string is parsed here; ad_revenue must be numeric text.
        AdjustTracker.getInstance().trackInterstitialAdRevenue(Double.parseDouble(ad_revenue),network_name,ad_unit_id);
    }

    private void event2Firebase(String ad_revenue) {

        Bundle bundle = new Bundle();
        // The currency is always "USD".
        bundle.putDouble("value", Double.parseDouble(ad_revenue));
        bundle.putString("currency", "USD");
        AnalyticsManager.getInstance().logEvent("Inter_Ad_Impression_Revenue", bundle);
    }

    /**
     * State codes used here: 1 show requested, 2 displayed, 3 closed, 4 not ready, 5 load failed,
     * 6 retries exhausted, 7 display failed.
     */
    private void event2WarriorAnalytics(String ad_pos, String ad_scene_id, int ad_event_type, double revenue, String ad_network_name) {

        // When this config value is "1", only the close event (state 3, which carries revenue) is
        // sent; otherwise every state is sent.
        if(AppConfig.getInstance().getString("warrior_thinking_ad_view_cut").equals("1")){
            if (ad_event_type == 3){
                Map<String, Object> params = new HashMap<>();
                params.put("ad_pos", ad_pos);
                params.put("state", ad_event_type);
                params.put("revenue", revenue);
                params.put("scene_id", ad_scene_id);
                params.put("network_name", ad_network_name);
                EventAnalytics.getInstance().trackEvent("ad_interstitial_view", params);
            }
        }
        else
        {
            Map<String, Object> params = new HashMap<>();
            params.put("ad_pos", ad_pos);
            params.put("state", ad_event_type);
            params.put("revenue", revenue);
            params.put("scene_id", ad_scene_id);
            params.put("network_name", ad_network_name);
            EventAnalytics.getInstance().trackEvent("ad_interstitial_view", params);
        }


    }

    /**
     * Each call creates a new wrapper and starts loading immediately. The listener must not be
     * null, because onAdHidden and onAdDisplayFailed call it without a check.
     */
    public static WarriorTPInterstitialAd getInstance(Activity activity, String adID, InterstitialAdListener listener) {
        WarriorTPInterstitialAd interstitial = new WarriorTPInterstitialAd();
        interstitial.m_BindAct = activity;
        interstitial.m_InterstitialAd = new MaxInterstitialAd(adID, activity);
        interstitial.m_InterstitialAdListener = listener;

        interstitial.m_InterstitialAd.setListener(interstitial);
        interstitial.m_InterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                double revenue = ad.getRevenue();
                interstitial.m_AdNetworkName = ad.getNetworkName();
                // The country code from the AppLovin configuration is the key for the eCPM
                // conversion, and it is also passed to event2Adjust as its currency argument.
                String localCountryCode = AppLovinSdk.getInstance(interstitial.m_BindAct).getConfiguration().getCountryCode();

                // Raw revenue is converted per country. event2Firebase and event2Adjust parse the
                // string back to a double, so getEcpmString must return a number or a
                // NumberFormatException is thrown.
                interstitial.m_AdRevenue = EcpmConfigManager.getInstance().getEcpm(revenue,localCountryCode);
                String ecpm_str = EcpmConfigManager.getInstance().getEcpmString(revenue, localCountryCode);

                interstitial.event2Firebase(ecpm_str);
                // Both reports use the converted string, not the raw ad.getRevenue().
                interstitial.event2Adjust(ecpm_str, localCountryCode, ad.getAdUnitId(), ad.getNetworkName());
            }
        });

        interstitial.loadAd();
        return interstitial;
    }

    private void loadAd() {
        if (m_IsLoadingAd) {
            return;
        }
        m_IsLoadingAd = true;

        m_InterstitialAd.loadAd();
    }

    public boolean showAd(String ad_pos, String ad_scene_id) {
        // State 1 is logged on every call before readiness is known, so each call is followed by
        // either state 2 (and later 3) or state 4.
        event2WarriorAnalytics(ad_pos, ad_scene_id, 1, 0, "");

        if (m_InterstitialAd.isReady()) {
            m_CurrentAdPos = ad_pos;
            m_CurrentAdSceneId = ad_scene_id;
            m_InterstitialAd.showAd(m_BindAct);
            return true;
        }
        event2WarriorAnalytics(ad_pos, ad_scene_id, 4, 0, "");
        // This only starts a load if none is in progress.
        loadAd();
        return false;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        Log.e(TAG, "onAdLoaded");
        m_IsLoadingAd = false;
        m_RetryLoadCount = 0;
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        event2WarriorAnalytics(m_CurrentAdPos, m_CurrentAdSceneId, 2, 0.0, "");
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        event2WarriorAnalytics(m_CurrentAdPos, m_CurrentAdSceneId, 3, m_AdRevenue, m_AdNetworkName);

        // The owner is told about the close after the analytics event, and the next load starts
        // afterwards.
        m_InterstitialAdListener.onAdClosed();
        loadAd();
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        Log.e(TAG, "onAdLoadFailed : " + error.getMessage());

        event2WarriorAnalytics("0", "0", 5, 0.0, "");
        m_IsLoadingAd = false;
        // Trace: failures with the count at 0 through 4 each retry, giving the first attempt plus
        // 5 retries. On the sixth failure the count is 5, so it is reset to 0, state 6 is logged,
        // and loading stops until the next loadAd call.
        if (m_RetryLoadCount < RETRY_LOAD_MAX_COUNT) {
            m_RetryLoadCount += 1;
            //继续加载
            loadAd();
        } else {
            m_RetryLoadCount = 0;
            event2WarriorAnalytics("0", "0", 6, 0.0, "");
        }
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {

        Log.e(TAG, "ad error：" + error.getMessage());

        // The display failure is reported to the owner first, then logged as state 7, and a fresh
        // load is requested.
        m_InterstitialAdListener.onAdDisplayFailed(error.getMessage());
        event2WarriorAnalytics("0", "0", 7, 0.0, "");

        loadAd();
    }
}
