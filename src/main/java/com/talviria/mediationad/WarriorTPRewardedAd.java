/*
 * Wraps one AppLovin MAX rewarded ad unit. The factory builds an instance, attaches it as ad
 * listener, adds a revenue listener and starts the first load. showAd records the placement and
 * scene IDs, and the MAX callbacks then drive state: onUserRewarded sets the reward flag,
 * onAdHidden reports a rewarded or unrewarded close to the host listener and reloads, and load
 * failures retry up to five times. Revenue from onAdRevenuePaid is converted per country into an
 * eCPM value and kept in fields that onAdHidden later uses for LTV, running-total and analytics
 * events. Each step is tagged with a numeric state code in an ad_view event.
 */
package com.talviria.mediationad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import app.analytics.ThinkingTracker;
import app.analytics.EventAnalytics;
import app.analytics.adjust.AdjustTracker;
import config.AppConfig;
import app.ecpm.EcpmConfigManager;
import report.ReportManager;
import analytics.DeviceInfo;
import analytics.WarriorGameInfo;
import analytics2.AnalyticsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WarriorTPRewardedAd implements MaxRewardedAdListener {
    private static final String TAG = "WarriorTPRewardedAd";
    /**
     * Caps consecutive reload attempts after load failures; the counter resets to zero on a
     * successful load or once the cap is hit.
     */
    private static final int RETRY_LOAD_MAX_COUNT = 5;
    private MaxRewardedAd rewardedAd;
    private Activity bindActivity;

    private RewardedAdListener rewardedAdListener;
    /**
     * Set only by onUserRewarded and cleared both in showAd and after onAdHidden, so a reward
     * earned in one showing does not carry into the next.
     */
    private boolean isReward = false;
    /**
     * Blocks overlapping load requests; cleared in onAdLoaded and onAdLoadFailed.
     */
    private boolean isLoadingAd = false;
    private int retryLoadCount = 0;
    /**
     * Placement and scene of the ad being shown, copied in showAd only when the ad is ready;
     * failure paths report "0" instead.
     */
    private String currentAdPos = "0";
    private String currentAdSceneId = "0";
    /**
     * Holds the value from the most recent revenue callback until the next one overwrites it;
     * onAdHidden reads it.
     */
    private Double adRevenue = 0d;
    private String adNetworkName = "";

    public interface RewardedAdListener {
        public void onAdClosed(boolean isReward);
        public void onAdDisplayFailed(String message);
    }

    /**
     * Builds a new instance on every call rather than returning a shared one. The activity is
     * assigned first because MaxRewardedAd.getInstance and the revenue listener both read it.
     */
    public static WarriorTPRewardedAd getInstance(Activity activity, String adUnitId, RewardedAdListener listener) {
        WarriorTPRewardedAd rewarded = new WarriorTPRewardedAd();
        rewarded.bindActivity = activity;
        rewarded.rewardedAd = MaxRewardedAd.getInstance( adUnitId, rewarded.bindActivity );
        rewarded.rewardedAdListener = listener;
        rewarded.rewardedAd.setListener( rewarded );

        rewarded.rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                double revenue = maxAd.getRevenue();
                String countryCode = AppLovinSdk.getInstance( rewarded.bindActivity ).getConfiguration().getCountryCode();
                rewarded.adNetworkName = maxAd.getNetworkName();
                // adRevenue keeps the numeric eCPM while the string form goes to Firebase and
                // Adjust, where it is parsed with Double.parseDouble, so getEcpmString has to
                // yield a decimal number or a NumberFormatException is thrown inside this
                // callback.
                rewarded.adRevenue = EcpmConfigManager.getInstance().getEcpm(revenue, countryCode);
                String ecpm = EcpmConfigManager.getInstance().getEcpmString(revenue, countryCode);
                rewarded.event2Firebase(maxAd.getAdUnitId(), maxAd.getNetworkName(), ecpm);
                rewarded.event2Adjust(ecpm, countryCode, maxAd.getAdUnitId(), maxAd.getNetworkName());
            }
        });

        // Starts the first load right away, so isReady can already be true when showAd is first
        // called.
        rewarded.loadAd();
        return rewarded;
    }

    /**
     * When the remote switch warrior_thinking_ad_view_cut is "1", only state 3 is sent; otherwise
     * every state goes out. States used here: 1 show requested, 2 displayed, 3 rewarded close, 4
     * not ready, 5 load failed, 6 retries exhausted, 7 display failed, 8 closed without reward.
     */
    private void event2WarriorAnalytics(String ad_pos, String scene_id, int state, double revenue, String adNetwork) {
        String thinkingStateCut = AppConfig.getInstance().getString("warrior_thinking_ad_view_cut");
        if (thinkingStateCut.equals("1")) {
            if (state == 3) {
                Map map = new HashMap<String, Object>();
                map.put("ad_pos", ad_pos);
                map.put("state", state);
                map.put("revenue", revenue);
                map.put("sceneId", scene_id);
                map.put( "network_name", adNetwork );
                EventAnalytics.getInstance().trackEvent( "ad_view", map );
            }
        } else {
            Map map = new HashMap<String, Object>();
            map.put("ad_pos", ad_pos);
            map.put("state", state);
            map.put("revenue", revenue);
            map.put("sceneId", scene_id);
            map.put( "network_name", adNetwork );
            EventAnalytics.getInstance().trackEvent( "ad_view", map );
        }
    }

    /**
     * Sends one parameter bundle under two event names; value is the eCPM string parsed to a
     * double, and the format is fixed to REWARDED.
     */
    private void event2Firebase(String adUnit, String adNetwork, String ecpm) {
        Bundle params = new Bundle();
        params.putDouble( "value", Double.parseDouble( ecpm ) );
        params.putString( "currency", "USD" );
        params.putString( "ad_platform", "Applovin" );
        params.putString( "ad_source", adNetwork );
        params.putString( "ad_format", "REWARDED" );
        params.putString( "ad_unit_name", adUnit );
        AnalyticsManager.getInstance().logEvent( "ad_impression", params );
        AnalyticsManager.getInstance().logEvent( "Ad_Impression_Revenue", params );
    }

    /**
     * Adds the latest revenue to a stored running total and sends it only once it reaches 0.01,
     * then resets it. For example, adding 0.004 gives 0.004 and nothing is sent; adding 0.007 next
     * gives 0.011, which is sent and then reset.
     */
    private void event2FirebaseTotal() {
        WarriorGameInfo.getInstance().addFbAdRevenue( adRevenue );
        double fbTotalAdRevenue = WarriorGameInfo.getInstance().getFbAdRevenue();

        if (fbTotalAdRevenue >= 0.01f) {
            Bundle params = new Bundle();
            params.putDouble( "value", fbTotalAdRevenue );
            params.putString( "currency", "USD" );
            AnalyticsManager.getInstance().logEvent( "Total_Ads_Revenue", params );
            AnalyticsManager.getInstance().logEvent( "Total_Ads_Revenue_AND", params );
            WarriorGameInfo.getInstance().resetFbAdRevenue();
            if (AppConfig.getInstance().isDebug()) {
                Log.e(TAG, "Total_Ads_Revenue 事件:" + params.toString());
            }
        }
    }

    private void event2Adjust(String ecpm, String countryCode, String adUnit, String adNetwork) {
        AdjustTracker.getInstance().trackRewardedAdRevenue(Double.parseDouble( ecpm ), adNetwork, adUnit);
    }

    /**
     * Increments the user's total_ad_time counter by one and sets first_ad_time only if it was
     * never set, formatting the current time in GMT+8.
     */
    private void event2TAUserProperty() {
        try{
            JSONObject properties_add = new JSONObject();
            properties_add.put("total_ad_time", 1);
            ThinkingTracker.getInstance().sendUserOperation ("add", properties_add);
            JSONObject properties_set = new JSONObject();
            properties_set.put("first_ad_time", DeviceInfo.formatDate( System.currentTimeMillis(), "GMT+8:00" ));
            ThinkingTracker.getInstance().sendUserOperation ("setOnce", properties_set);
        }catch(JSONException e){
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Updates stored lifetime revenue and ad count, then asks the eCPM config which milestone
     * events apply, given the seconds elapsed since the stored getUserValue timestamp, the revenue
     * total and the count. Each event not yet recorded goes to Firebase and, when a token exists,
     * to Adjust.
     */
    private void eventLtv() {
        WarriorGameInfo.getInstance().addAdRevenue(adRevenue);
        WarriorGameInfo.getInstance().addAdNum(1);
        int adNum = WarriorGameInfo.getInstance().getAdNum();
        double ltv = WarriorGameInfo.getInstance().getAdRevenue();

        long lifeTime = System.currentTimeMillis()/1000 - WarriorGameInfo.getInstance().getUserValue();
        List ltvEvents = EcpmConfigManager.getInstance().getWhitelist(lifeTime, ltv, adNum);
        String recordEvent = WarriorGameInfo.getInstance().getLtvEvents();

        if (AppConfig.getInstance().isDebug()) {
            Log.e(TAG, "_lifeTime : " + lifeTime);
            Log.e(TAG, "ltvEvents:" + ltvEvents);
            Log.e(TAG, "ltvRecord: " + recordEvent);
        }

        // 只上报尚未记录过的 LTV 事件
        String recordEventArray[] = recordEvent.split(",");
        for (int i =0; i<ltvEvents.size(); i++) {
            boolean isFind = false;
            for (int j = 0; j < recordEventArray.length; j++) {
                if (((String)ltvEvents.get(i)).equals(recordEventArray[j])) {
                    isFind = true;
                    break;
                }
            }

            if (isFind == false) {
                // 记录第i个事件
                WarriorGameInfo.getInstance().addLtvEvent((String)ltvEvents.get(i));
                Bundle params = new Bundle();
                params.putDouble( "value", ltv );
                params.putString( "currency", "USD" );
                AnalyticsManager.getInstance().logEvent( (String)ltvEvents.get(i), params );
                AdjustEvent event = AdjustTracker.getInstance().getEventToken((String)ltvEvents.get(i));
                if (event != null) {
                    // The Adjust event carries the cumulative ltv, not this ad's revenue.
                    event.setRevenue(ltv, "USD");
                    Adjust.trackEvent(event);
                }
            }
        }
    }

    /**
     * Returns at once while a load is in flight, so repeated calls from the show, close and
     * failure paths issue at most one request at a time.
     */
    private void loadAd() {
        if ( isLoadingAd)
        {
            return;
        }

        isLoadingAd = true;
        rewardedAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Clearing the flag lets later loadAd calls proceed; resetting the counter gives the next
        // failure streak a full five retries.
        isLoadingAd = false;
        retryLoadCount = 0;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.e(TAG, "广告展示失败：" + error.getMessage());
        rewardedAdListener.onAdDisplayFailed(error.getMessage());
        event2WarriorAnalytics("0", "0",7, 0, "");
        loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

        event2WarriorAnalytics(currentAdPos, currentAdSceneId,2, 0, "");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // True only if onUserRewarded fired during this showing, since showAd clears the flag
        // beforehand.
        if (isReward) {
            // 广告观看完成
            event2WarriorAnalytics(currentAdPos, currentAdSceneId, 3, adRevenue, adNetworkName);
            event2TAUserProperty();
            eventLtv();
            event2FirebaseTotal();
        } else {
            event2WarriorAnalytics("0", "0",8, 0, "");
        }
        // The host callback runs before the flag is cleared, so it receives this showing's result.
        rewardedAdListener.onAdClosed(isReward);
        isReward = false;
        String creativeId = ad.getCreativeId();
        // The creative ID may be null, so an empty string is reported in its place.
        if (creativeId == null) {
            creativeId = "";
        }
        ReportManager.getInstance().reportAd(ad.getAdUnitId(), ad.getFormat().toString(), ad.getNetworkName(), ad.getNetworkPlacement(), ad.getPlacement(), creativeId);
        // Reloads after every close so the next showAd can find a ready ad.
        loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e(TAG, "广告加载失败：" + error.getMessage());
        event2WarriorAnalytics("0", "0",5, 0, "");
        isLoadingAd = false;
        // Retries immediately with no delay. Counting 0 through 4 each trigger a retry, so the
        // sixth consecutive failure logs state 6 and resets the counter, and no further load
        // starts until showAd or another callback calls loadAd.
        if (retryLoadCount < RETRY_LOAD_MAX_COUNT) {
            retryLoadCount++;
            loadAd();
        } else {
            retryLoadCount = 0;
            event2WarriorAnalytics("0", "0",6, 0, "");
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        isReward = true;
    }

    /**
     * Returns whether the ad was shown. State 1 is logged for every request; when nothing is
     * ready, state 4 is logged, a load is triggered and false is returned, leaving the placement
     * fields unchanged.
     */
    public boolean showAd(String adPos, String adSceneId) {
        isReward = false;
        event2WarriorAnalytics(adPos, adSceneId,1, 0, "");

        if (rewardedAd.isReady()) {
            currentAdPos = adPos;
            currentAdSceneId = adSceneId;
            rewardedAd.showAd();
            return true;
        }

        event2WarriorAnalytics(adPos, adSceneId,4, 0, "");
        loadAd();
        return false;
    }

}
