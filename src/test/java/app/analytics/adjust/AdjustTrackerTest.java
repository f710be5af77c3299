/*
 * Tests AdjustTracker through what it writes under the Adjust log tag. This covers init with the
 * app token, plain and revenue events, AppLovin MAX ad revenue, and the comma-separated
 * event-token list whose positions name events, including the login event. It also covers the
 * attribution upload to ThinkingTracker and forwarding of activity resume and pause. setUp resets
 * AdjustTracker, ThinkingTracker and AppConfig and initialises AppConfig with the application.
 */
package app.analytics.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.ThinkingTracker;
import config.AppConfig;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdjustTrackerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons(AppConfig.class, AdjustTracker.class, ThinkingTracker.class);
        app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().init(app);
    }

    @Test
    public void initTracksEventsAndRevenue() throws Exception {
        AdjustTracker tracker = AdjustTracker.getInstance();
        tracker.init(app, "app-token", "fb-1");
        // Tokens are looked up by position in this list: with two entries, purchase and
        // first_purchase resolve, while Initial_ltv has no entry and gives null.
        tracker.setEventTokens("tok_purchase,tok_first");
        assertNotNull(tracker.getEventToken("purchase"));
        assertNotNull(tracker.getEventToken("first_purchase"));
        assertNull(tracker.getEventToken("Initial_ltv"));

        // trackEvent sends no revenue, logged as revenue=null; trackRevenueEvent adds the amount
        // in USD.
        tracker.trackEvent("tok_evt");
        tracker.trackRevenueEvent("tok_rev", 1.5);
        // Ad revenue goes out with source applovin_max_sdk, the ad type, unit id, network, a count
        // of 1 and the amount in USD.
        tracker.trackRewardedAdRevenue(0.02, "AppLovin", "unit-r");
        tracker.trackInterstitialAdRevenue(0.01, "AppLovin", "unit-i");
        // With only two tokens there is no login token, so this sends nothing, and the log holds
        // exactly five lines: init, two events and two ad revenues.
        tracker.trackLoginEvent();
        String sent = TestSupport.logs("Adjust");
        assertTrue(sent, sent.contains("init app-token production"));
        assertTrue(sent, sent.contains("event tok_evt revenue=null"));
        assertTrue(sent, sent.contains("event tok_rev revenue=1.5 USD"));
        assertTrue(sent, sent.contains("applovin_max_sdk rewarded unit-r AppLovin x1 revenue=0.02 USD"));
        assertTrue(sent, sent.contains("applovin_max_sdk interstitial unit-i AppLovin x1 revenue=0.01 USD"));
        assertEquals(5, sent.split("\n").length);
    }

    @Test
    public void theLoginTokenIsTheTenthAndOnlySentWhenMapped() {
        AdjustTracker tracker = AdjustTracker.getInstance();
        // Before init the login event is only warned about under WarriorAdjust.
        tracker.trackLoginEvent();
        assertTrue(TestSupport.logs("WarriorAdjust").contains("未初始化adjust"));
        tracker.init(app, "app-token", "");
        // The tenth entry, tok_login at index 9, is the login token; the eleventh entry does not
        // affect it.
        tracker.setEventTokens("a,b,c,d,e,f,g,h,i,tok_login,k");
        tracker.trackLoginEvent();
        assertTrue(TestSupport.logs("Adjust").contains("event tok_login"));
    }

    @Test
    public void beforeInitNoTokenAndNoAdRevenue() {
        AdjustTracker tracker = AdjustTracker.getInstance();
        assertNull(tracker.getEventToken("purchase"));
        // Before init the ad revenue is dropped, and nothing reaches Adjust at all.
        tracker.trackRewardedAdRevenue(0.02, "AppLovin", "unit-r");
        assertEquals("", TestSupport.logs("Adjust"));
    }

    @Test
    public void theAttributionIsUploadedWithTheAdidOnceKnown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ThinkingTracker must be initialised for the attribution to show up in its log; once
        // Adjust reports an adid, the user properties carry Organic as media_source and that adid
        // as af_ad.
        ThinkingTracker.getInstance().init(activity);
        AdjustTracker tracker = AdjustTracker.getInstance();
        tracker.init(app, "app-token", null);
        TestSupport.await(() -> !tracker.getAdid().isEmpty());
        String sent = TestSupport.logs("ThinkingAnalytics");
        assertTrue(sent, sent.contains("\"media_source\":\"Organic\""));
        assertTrue(sent, sent.contains("\"af_ad\":\"" + tracker.getAdid() + "\""));
    }

    @Test
    public void activityResumeAndPauseAreForwarded() {
        AdjustTracker.getInstance().init(app, "app-token", null);
        // Setting up and pausing an activity takes it through resume and then pause, and the
        // tracker forwards both in that order.
        Robolectric.buildActivity(Activity.class).setup().pause();
        String sent = TestSupport.logs("Adjust");
        assertTrue(sent, sent.contains("resume\npause"));
    }
}
