/*
 * Tests EventAnalytics and ThinkingTracker through what they write under the ThinkingAnalytics log
 * tag. Every key of a tracked event gets the event name as a prefix, and a warrior_sdk_version
 * property is added. Calls made before init send nothing, a second init is ignored, and user
 * properties are set both at init and on request. setUp resets AppConfig, EventAnalytics and
 * ThinkingTracker and initialises AppConfig, so the trackers start out uninitialised in every
 * test.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import testing.AdIdService;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EventAnalyticsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons(AppConfig.class, EventAnalytics.class, ThinkingTracker.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getInstance().init(activity);
    }

    @Test
    public void eventsReachTheSdkWithPrefixedKeysAndTheSdkVersion() throws Exception {
        EventAnalytics.getInstance().init(activity);
        Map<String, Object> values = new HashMap<>();
        values.put("level", 3);
        // The event name and an underscore go in front of each key: level becomes login_level, and
        // item in shop becomes shop_item; warrior_sdk_version is added without a prefix.
        EventAnalytics.getInstance().trackEvent("login", values);
        EventAnalytics.getInstance().trackEventJson("shop", new JSONObject().put("item", "gem"));

        String sent = TestSupport.logs("ThinkingAnalytics");
        assertTrue(sent, sent.contains("warrior-ta-app"));
        assertTrue(sent, sent.contains("track login {\"login_level\":3,\"warrior_sdk_version\":\"3.1.3\"}"));
        assertTrue(sent, sent.contains("track shop {\"shop_item\":\"gem\",\"warrior_sdk_version\":\"3.1.3\"}"));
    }

    @Test
    public void beforeInitNothingIsSentAndNothingThrows() {
        // Before init none of these calls reaches the SDK or throws; the tracker logs "Not
        // initialized" under AcmeTA instead.
        EventAnalytics.getInstance().trackEvent("login", new HashMap<>());
        EventAnalytics.getInstance().trackEventJson("login", new JSONObject());
        ThinkingTracker.getInstance().sendUserOperation("set", new JSONObject());
        ThinkingTracker.getInstance().setDynamicSuperProperties(JSONObject::new);
        assertEquals("", TestSupport.logs("ThinkingAnalytics"));
        assertTrue(TestSupport.logs("AcmeTA").contains("Not initialized"));
    }

    @Test
    public void aSecondInitKeepsTheFirst() {
        EventAnalytics.getInstance().init(activity);
        EventAnalytics.getInstance().init(activity);
        // The repeated init is only logged under AcmeAnalytics.
        assertTrue(TestSupport.logs("AcmeAnalytics").contains("事件统计SDK重复初始化"));
    }

    @Test
    public void userPropertiesAtInitAndOnRequest() throws Exception {
        // The id is installed before init because init goes on to send it; it arrives after init
        // returns, so the test waits for gaid_or_idfa.
        AdIdService.install("gaid-42");
        ThinkingTracker tracker = ThinkingTracker.getInstance();
        tracker.init(activity);
        // first_game_start_time is already logged when init returns, while the advertising id must
        // be fetched off the main thread and shows up later.
        assertTrue(TestSupport.logs("ThinkingAnalytics").contains("\"first_game_start_time\""));
        TestSupport.await(() -> TestSupport.logs("ThinkingAnalytics").contains("\"gaid_or_idfa\":\"gaid-42\""));
        String set = TestSupport.logs("ThinkingAnalytics");
        assertTrue(set, set.contains("user_set {\"last_game_start_time\""));
        // root_state 0 is sent with last_game_start_time in the same user_set operation.
        assertTrue(set, set.contains("\"root_state\":0"));

        Map<String, String> properties = new HashMap<>();
        properties.put("media_source", "Organic");
        tracker.setUserProperties(properties);
        tracker.sendUserOperation("add", new JSONObject().put("total_ad_time", 1));
        // An operation name becomes a user_ call: set and add are sent, while remove is not
        // recognised and is only logged under AcmeTA.
        tracker.sendUserOperation("remove", new JSONObject());
        // The dynamic super properties are merged into later tracked events, so buy carries vip 2
        // beside warrior_sdk_version.
        tracker.setDynamicSuperProperties(() -> {
            try {
                return new JSONObject().put("vip", 2);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        tracker.track("buy", new HashMap<>());

        String sent = TestSupport.logs("ThinkingAnalytics");
        assertTrue(sent, sent.contains("user_set {\"media_source\":\"Organic\"}"));
        assertTrue(sent, sent.contains("user_add {\"total_ad_time\":1}"));
        assertFalse(sent, sent.contains("remove"));
        assertTrue(TestSupport.logs("AcmeTA").contains("无法解析属性处理方式->remove"));
        assertTrue(sent, sent.contains("track buy {\"vip\":2,\"warrior_sdk_version\":\"3.1.3\"}"));
    }
}
