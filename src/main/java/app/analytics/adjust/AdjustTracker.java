/*
 * Wraps the Adjust SDK as one shared tracker: init configures and starts the SDK once, requests
 * the device adid, and hooks activity resume and pause into the SDK. When Adjust reports an
 * attribution, its network, campaign and adgroup are stored and passed to ThinkingTracker as user
 * properties, together with the adid. Because the attribution and adid callbacks can arrive in
 * either order, the shared map and the pendingAdid flag make sure the properties are sent once
 * both are known. Event names are mapped to Adjust tokens through setEventTokens, and ad revenue
 * is reported with a fixed source and placement.
 */
package app.analytics.adjust;

import app.analytics.ThinkingTracker;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;

import java.util.HashMap;
import java.util.Map;

public class AdjustTracker {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static AdjustTracker instance;
    /**
     * Set to true by init and never cleared. The revenue, token-lookup and login methods return
     * early while it is false.
     */
    private boolean enabled = false;
    private String environment = com.adjust.sdk.AdjustConfig.ENVIRONMENT_PRODUCTION;
    /**
     * Holds its initial value until the SDK's adid callback in init fills it. The attribution
     * callback checks it to decide whether to send the properties now or wait.
     */
    private String adid = "";
    /**
     * Null until setEventTokens runs. Maps event names to Adjust tokens.
     */
    private Map eventTokens;
    /**
     * Shared by the attribution and adid callbacks: the attribution callback fills it, and
     * whichever of the two runs last sends it to ThinkingTracker.
     */
    private Map attributionParams = new HashMap<>();
    /**
     * Set when attribution arrives before the adid, so that the adid callback knows it still has
     * to send the stored attributes.
     */
    private boolean pendingAdid = false;

    public static AdjustTracker getInstance() {
        if (instance == null)
            instance = new AdjustTracker();
        return instance;
    }

    public String getAdid() {
        return adid;
    }

    /**
     * Builds a new AdjustEvent from the token mapped to event_name, or returns null when the
     * tracker is not enabled or the name has no token. Once enabled, setEventTokens must have run
     * before this is called, because eventTokens is only created there.
     */
    public AdjustEvent getEventToken(String event_name) {
        if (!enabled)
            return null;
        if (eventTokens.containsKey(event_name))
            return new AdjustEvent((String)eventTokens.get(event_name));
        else
            return null;
    }

    public void init(Application application, String adjustToken, String fbAppID) {
        // Repeated calls return at once, so the SDK, its listeners and the lifecycle callbacks are
        // set up only once. enabled is set before the setup, so a later call returns even if that
        // setup did not finish.
        if (enabled)
            return;

        enabled = true;

        // Always uses the production environment held in the environment field.
        AdjustConfig config = new AdjustConfig(application, adjustToken, environment);

        //facebook
        if (fbAppID != null && !"".equals(fbAppID))
        {
            config.setFbAppId(fbAppID);
        }

        // set attribution callback
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d("WarriorAdjust", "Attribution callback called!");
                Log.d("WarriorAdjust", "Attribution: " + attribution.toString());

                // Copies network, campaign and adgroup into the shared map. The adgroup stored
                // under af_ad is replaced by the adid before the map is sent.
                attributionParams.put("media_source", attribution.network);
                attributionParams.put("campaign", attribution.campaign);
                attributionParams.put("af_ad", attribution.adgroup);

                // While adid still holds its initial value, flag the send as pending and leave it
                // to the adid callback. Otherwise send the properties now, with the adid under
                // af_ad.
                if (adid == "") {
                    pendingAdid = true;
                } else {
                    attributionParams.put("af_ad", adid);
                    ThinkingTracker.getInstance().setUserProperties(attributionParams);
                }
            }
        });

        config.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                Log.e("WarriorAdjust","delay deeplink:"+uri.toString());
                return true;
            }
        });

        config.setLogLevel(LogLevel.VERBOSE); // enable all logging

        //Enable background sending of adjust data
        config.enableSendingInBackground();

        Adjust.initSdk(config);

        // The adid is requested after the SDK starts, and its callback can come before or after
        // the attribution callback. pendingAdid covers the case where attribution arrives first.
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String s) {
                // Stores the adid. If attribution has already arrived, the stored attributes are
                // sent now with the adid under af_ad.
                adid = s;

                if (pendingAdid) {
                    attributionParams.put("af_ad", adid);
                    ThinkingTracker.getInstance().setUserProperties(attributionParams);
                }
            }
        });

        // Forwards activity resume and pause to the SDK so it can track sessions.
        application.registerActivityLifecycleCallbacks(new AdjustTracker.ActivityLifecycleHandler());
    }

    //adjust token,逗号分割
    public void setEventTokens(String tokens) {
        // Each call replaces the whole map. Tokens are assigned by position: for example,
        // "t0,t1,t2" maps purchase to t0, first_purchase to t1 and Initial_ltv to t2, and leaves
        // the other names unmapped, so getEventToken returns null for them. Tokens after the
        // eleventh are ignored, and tokens must not be null.
        eventTokens = new HashMap<>();
        // String.split drops trailing empty entries, so "t0,t1," gives two tokens, not three.
        String [] eventToken = tokens.split(",");

        //内购
        if (eventToken.length > 0)
            eventTokens.put("purchase", eventToken[0]);

        //首次订阅
        if (eventToken.length > 1)
            eventTokens.put("first_purchase", eventToken[1]);
        //初始ltv
        if (eventToken.length > 2)
            eventTokens.put("Initial_ltv", eventToken[2]);
        //一日ltv
        if (eventToken.length > 3)
            eventTokens.put("firstltv", eventToken[3]);
        if (eventToken.length > 4)
            eventTokens.put("secondeltv", eventToken[4]);
        if (eventToken.length > 5)
            eventTokens.put("thirdltv", eventToken[5]);
        //购买钻石
        if (eventToken.length > 6)
            eventTokens.put("gem", eventToken[6]);
        //购买免广告
        if (eventToken.length > 7)
            eventTokens.put("ad_free", eventToken[7]);
        //购买resource buff等
        if (eventToken.length > 8)
            eventTokens.put("pack", eventToken[8]);
        // 登录事件
        if (eventToken.length > 9)
            eventTokens.put("login", eventToken[9]);
        //新内购
        if (eventToken.length > 10)
            eventTokens.put("internal_purchase_full_price", eventToken[10]);

    }

    /**
     * Reports the revenue of one rewarded impression in USD under the source applovin_max_sdk.
     * Does nothing before init.
     */
    public void trackRewardedAdRevenue(double revenue, String adNetwork, String adUnitId) {
        if (!enabled)
            return;
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setAdImpressionsCount(1); // count
        adRevenue.setAdRevenueNetwork(adNetwork); //ad network name
        adRevenue.setRevenue(revenue, "USD"); // revenue value in USD
        adRevenue.setAdRevenueUnit(adUnitId); // ad unit ID
        adRevenue.setAdRevenuePlacement("rewarded"); // ad placement name
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * Same as trackRewardedAdRevenue, except that the placement is interstitial.
     */
    public void trackInterstitialAdRevenue(double revenue, String adNetwork, String adUnitId) {
        if (!enabled)
            return;
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setAdImpressionsCount(1); // count
        adRevenue.setAdRevenueNetwork(adNetwork); //ad network name
        adRevenue.setRevenue(revenue, "USD"); // revenue value in USD
        adRevenue.setAdRevenueUnit(adUnitId); // ad unit ID
        adRevenue.setAdRevenuePlacement("interstitial"); // ad placement name
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * Uses eventName directly as the Adjust event token, with no eventTokens lookup and no enabled
     * check.
     */
    public void trackEvent(String eventName) {
        Adjust.trackEvent(new AdjustEvent(eventName));
    }

    /**
     * Like trackEvent, but attaches value as revenue in USD; for example, 0.99 is sent as 0.99
     * USD.
     */
    public void trackRevenueEvent(String eventName, double value) {
        AdjustEvent event = new AdjustEvent(eventName);
        event.setRevenue(value, "USD");
        Adjust.trackEvent(event);
    }

    public void trackLoginEvent()
    {
        if(!enabled)
        {
            Log.e("WarriorAdjust","未初始化adjust,无法上报login事件");
            return;
        }
        // Sends nothing when no login token is mapped, that is, when setEventTokens received fewer
        // than ten tokens.
        AdjustEvent event = this.getEventToken("login");
        if(event != null)
            Adjust.trackEvent(event);
    }

    /**
     * Registered once by init. Only resume and pause reach the SDK; the other callbacks are empty.
     */
    private static final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
