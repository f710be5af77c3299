/*
 * Exercises the mediation ad wrappers TPAdSdk, WarriorTPBannerAd, WarriorTPInterstitialAd and
 * WarriorTPRewardedAd inside an activity, checking both what the listeners hear and what the
 * analytics layers log. setUp restarts the server, clears the listed singletons, and then
 * initialises game info, event analytics, the analytics manager and the eCPM config in that order,
 * so each test starts from fresh state. Assertions read logs by tag through TestSupport.logs and
 * count event strings, so a test can check how many times an event was sent as well as whether it
 * was sent.
 */
package com.talviria.mediationad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.WarriorGameInfo;
import analytics2.AnalyticsManager;
import app.analytics.EventAnalytics;
import app.analytics.ThinkingTracker;
import app.analytics.adjust.AdjustTracker;
import app.ecpm.EcpmConfigManager;
import testing.Servers;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Listener calls are recorded as text in arrival order; tests compare the whole list, which
     * pins both content and count.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    private final WarriorTPInterstitialAd.InterstitialAdListener interstitialListener = new WarriorTPInterstitialAd.InterstitialAdListener() {
        public void onAdClosed() {
            heard.add("closed");
        }

        public void onAdDisplayFailed(String msg) {
            heard.add("failed " + msg);
        }
    };
    private final WarriorTPRewardedAd.RewardedAdListener rewardedListener = new WarriorTPRewardedAd.RewardedAdListener() {
        public void onAdClosed(boolean isReward) {
            heard.add("closed " + isReward);
        }

        public void onAdDisplayFailed(String message) {
            heard.add("failed " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        Servers.freshStart();
        // Clearing these singletons keeps one test's initialisation state from carrying into the
        // next.
        TestSupport.resetSingletons(TPAdSdk.class, EventAnalytics.class, ThinkingTracker.class, AnalyticsManager.class);
        // Fixing the default locale keeps locale-dependent formatting the same on every machine.
        Locale.setDefault(Locale.US);
        activity = Servers.activity();
        WarriorGameInfo.getInstance().init(activity);
        EventAnalytics.getInstance().init(activity);
        AnalyticsManager.getInstance().init(activity);
        EcpmConfigManager.getInstance().init(activity);
    }

    private static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so n occurrences always give n + 1
        // pieces, even at the end of the text; quote makes the part match literally. Example:
        // "a,b," split on "," gives "a", "b" and "", three pieces, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void theSdkReportsReadyAndRefusesRepeatsAndANullActivity() throws Exception {
        // Only the second call should fire: the null activity is refused and the third call is a
        // repeat, so heard must end with just ready.
        TPAdSdk.getInstance().initialize("key", null, () -> heard.add("null activity"));
        TPAdSdk.getInstance().initialize("key", activity, () -> heard.add("ready"));
        TPAdSdk.getInstance().initialize("key", activity, () -> heard.add("again"));
        TestSupport.await(() -> !heard.isEmpty());
        assertEquals(List.of("ready"), heard);
    }

    @Test
    public void theBannerIsAddedOnceAndLaterCallsOnlyUpdateIt() {
        WarriorTPBannerAd banner = WarriorTPBannerAd.getInstance(activity, "banner-1");
        ViewGroup content = activity.findViewById(android.R.id.content);
        banner.showAd(new FrameLayout.LayoutParams(100, 50));
        banner.hideAd();
        // The second showAd must reuse the view already added, changing its layout params and
        // visibility instead of adding another child.
        banner.showAd(new FrameLayout.LayoutParams(200, 60));
        assertEquals(1, content.getChildCount());
        View view = content.getChildAt(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(200, view.getLayoutParams().width);
        banner.hideAd();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void anInterstitialShowsAndReportsItsEvents() throws Exception {
        AdjustTracker.getInstance().init(activity.getApplication(), "app-token", null);
        WarriorTPInterstitialAd ad = WarriorTPInterstitialAd.getInstance(activity, "inter-1", interstitialListener);
        // showAd returns false before any await has run; after the await the same call succeeds.
        assertFalse(ad.showAd("pos", "scene"));
        TestSupport.await(() -> true);
        assertTrue(ad.showAd("pos", "scene"));
        assertEquals(List.of("closed"), heard);
        String events = TestSupport.logs("ThinkingAnalytics");
        // States 4, 2 and 3 must each appear in the ad_interstitial_view events. Revenue 0.02 is
        // checked in the Thinking, Adjust and Firebase logs.
        assertTrue(events, events.contains("\"ad_interstitial_view_state\":4"));
        assertTrue(events, events.contains("\"ad_interstitial_view_state\":2"));
        assertTrue(events, events.contains("\"ad_interstitial_view_state\":3"));
        assertTrue(events, events.contains("\"ad_interstitial_view_revenue\":0.02"));
        assertTrue(TestSupport.logs("Adjust").contains("interstitial inter-1 AppLovin x1 revenue=0.02 USD"));
        assertTrue(TestSupport.logs("FirebaseAnalytics").contains("Inter_Ad_Impression_Revenue Bundle[{value=0.02, currency=USD}]"));
        TestSupport.await(() -> true);
        // Showing again after another await also succeeds once the first ad has closed.
        assertTrue(ad.showAd("pos", "scene"));
    }

    @Test
    public void loadFailuresRetryFiveTimesThenLogSix() {
        WarriorTPInterstitialAd ad = WarriorTPInterstitialAd.getInstance(activity, "inter-1", interstitialListener);
        for (int i = 0; i < 6; i++) {
            // Calls onAdLoadFailed directly, six times in a row, without any load request.
            ad.onAdLoadFailed("inter-1", new MaxError("no fill"));
        }
        String events = TestSupport.logs("ThinkingAnalytics");
        // Every failure logs state 5, while state 6 appears exactly once across the six failures.
        assertEquals(6, count(events, "\"ad_interstitial_view_state\":5"));
        assertEquals(1, count(events, "\"ad_interstitial_view_state\":6"));
    }

    @Test
    public void theViewCutSettingKeepsOnlyState3() throws Exception {
        // With warrior_thinking_ad_view_cut set to 1, a show tracks only one ad_interstitial_view
        // event, and that event carries state 3.
        TestSupport.setting("warrior_thinking_ad_view_cut", "1");
        WarriorTPInterstitialAd ad = WarriorTPInterstitialAd.getInstance(activity, "inter-1", interstitialListener);
        TestSupport.await(() -> true);
        ad.showAd("pos", "scene");
        String events = TestSupport.logs("ThinkingAnalytics");
        assertEquals(1, count(events, "track ad_interstitial_view"));
        assertTrue(events, events.contains("\"ad_interstitial_view_state\":3"));
    }

    @Test
    public void aRewardedAdRewardsAndSendsEachLtvEventOnce() throws Exception {
        AdjustTracker.getInstance().init(activity.getApplication(), "app-token", null);
        // tok_initial, the third token in the list, must appear on the Adjust event with revenue
        // 0.02.
        AdjustTracker.getInstance().setEventTokens("a,b,tok_initial");
        WarriorGameInfo.getInstance().setUserValue(System.currentTimeMillis() / 1000);
        WarriorTPRewardedAd ad = WarriorTPRewardedAd.getInstance(activity, "reward-1", rewardedListener);
        TestSupport.await(() -> true);
        assertTrue(ad.showAd("pos", "scene"));
        TestSupport.await(() -> true);
        assertTrue(ad.showAd("pos", "scene"));
        assertEquals(List.of("closed true", "closed true"), heard);

        // Across two rewarded shows, Initial_ltv is sent only once while Total_Ads_Revenue is sent
        // for each show, and getFbAdRevenue reads 0.0 afterwards.
        assertEquals("Initial_ltv", WarriorGameInfo.getInstance().getLtvEvents());
        assertEquals(0.0, WarriorGameInfo.getInstance().getFbAdRevenue(), 1e-9);
        String firebase = TestSupport.logs("FirebaseAnalytics");
        assertEquals(1, count(firebase, "Initial_ltv Bundle"));
        assertEquals(2, count(firebase, "Total_Ads_Revenue Bundle"));
        assertEquals(1, count(TestSupport.logs("Adjust"), "event tok_initial revenue=0.02"));
        String events = TestSupport.logs("ThinkingAnalytics");
        // total_ad_time arrives as 1 in a user_add event; ad_view_state 3 and the AdReport line
        // appear once per show.
        assertTrue(events, events.contains("user_add {\"total_ad_time\":1}"));
        assertEquals(2, count(events, "\"ad_view_state\":3"));
        assertEquals(2, count(TestSupport.logs("AdReport"), "reward-1 REWARDED AppLovin"));
    }

    @Test
    public void aRewardedAdClosedWithoutRewardGives8() {
        WarriorTPRewardedAd ad = WarriorTPRewardedAd.getInstance(activity, "reward-1", rewardedListener);
        // onAdHidden is called directly with no reward callback before it, so the listener hears
        // closed false and state 8 is logged.
        ad.onAdHidden(new com.applovin.mediation.MaxAd("reward-1", "REWARDED"));
        assertEquals(List.of("closed false"), heard);
        assertTrue(TestSupport.logs("ThinkingAnalytics").contains("\"ad_view_state\":8"));
    }
}
