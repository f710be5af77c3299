/*
 * Exercises how WarriorGameInfo stores its data through DatabaseManager. Counters, LTV events and
 * revenue are added, written asynchronously to the warrior_game_info table of warrior_sdk_db, and
 * read back by a fresh instance after its singleton is reset. Each test resets the AppConfig,
 * WarriorGameInfo and DatabaseManager singletons and initialises AppConfig with a new activity, so
 * every test starts from empty singletons. The stored helper reads a row straight from the table.
 * The play-time tests read the private lifetimeDuration field by reflection.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import database.DatabaseManager;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class WarriorGameInfoTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons(AppConfig.class, WarriorGameInfo.class, DatabaseManager.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getInstance().init(activity);
    }

    /**
     * Reads the value column of the row whose id is key, or gives null when the query returns null
     * or no rows; every value comes back as a string, such as "0.123456" for the ad revenue.
     */
    private static String stored(String key) {
        List<Map<String, String>> rows = DatabaseManager.getInstance().queryData("warrior_sdk_db", "warrior_game_info",
                new String[]{"id", "value"}, "id=?", new String[]{key}, null, null, null, null);
        return rows == null || rows.isEmpty() ? null : rows.get(0).get("value");
    }

    /**
     * Only WarriorGameInfo is reset, so DatabaseManager and AppConfig keep their state and the new
     * instance's init reads back the rows written before.
     */
    private static WarriorGameInfo restart(Activity activity) throws Exception {
        TestSupport.resetSingletons(WarriorGameInfo.class);
        WarriorGameInfo info = WarriorGameInfo.getInstance();
        info.init(activity);
        return info;
    }

    @Test
    public void recordsAreWrittenAndReadBackAfterARestart() throws Exception {
        WarriorGameInfo info = WarriorGameInfo.getInstance();
        info.init(activity);
        info.addLtvEvent("Initial_ltv");
        info.addLtvEvent("firstltv");
        info.addAdNum(2);
        // 0.1234567 is stored with six decimals as "0.123456", truncated rather than rounded to
        // 0.123457, and it reads back as 0.123456.
        info.addAdRevenue(0.1234567);
        info.addFbAdRevenue(0.5);
        // The key passed here is not what is read back: getFirstPurchase later answers "1".
        info.recordFirstPurchase("first_purchase");
        // The writes are asynchronous, so the test waits for these rows before restarting;
        // otherwise the new instance could read an earlier state.
        TestSupport.await(() -> "0.500000".equals(stored("fb_ad_revenue")) && "0.123456".equals(stored("ad_total_revenue"))
                && "Initial_ltv,firstltv".equals(stored("ltv_event")));

        WarriorGameInfo again = restart(activity);
        assertEquals("Initial_ltv,firstltv", again.getLtvEvents());
        assertEquals(2, again.getAdNum());
        assertEquals(0.123456, again.getAdRevenue(), 1e-9);
        assertEquals(0.5, again.getFbAdRevenue(), 1e-9);
        assertEquals("1", again.getFirstPurchase());
    }

    /** The banked play time; the row on disk is also written by the timers of earlier instances. */
    private static long lifetime(WarriorGameInfo info) throws Exception {
        java.lang.reflect.Field field = WarriorGameInfo.class.getDeclaredField("lifetimeDuration");
        field.setAccessible(true);
        return field.getLong(info);
    }

    @Test
    public void flushBanksTimeAndAPauseDoesNotCount() throws Exception {
        WarriorGameInfo info = WarriorGameInfo.getInstance();
        info.init(activity);
        Thread.sleep(200);
        // About 200 ms have passed since init, and onPause banks them into lifetimeDuration, so it
        // is at least 200.
        info.onPause();
        long beforePause = lifetime(info);
        assertTrue(beforePause >= 200);
        // The pause has also written the lifetime_duration row; waiting for it keeps that write
        // out of the measured interval below.
        TestSupport.await(() -> stored("lifetime_duration") != null);

        // The 500 ms slept while paused must not be banked: after onResume and flush the increase
        // must stay under 400 ms, whereas counting the pause would add at least 500.
        Thread.sleep(500);
        info.onResume();
        info.flush();
        long added = lifetime(info) - beforePause;
        assertTrue("paused time counted: " + added, added < 400);
    }

    @Test
    public void resetFbAdRevenueZeroesIt() throws Exception {
        WarriorGameInfo info = WarriorGameInfo.getInstance();
        info.init(activity);
        // After the reset both the in-memory value and the stored row read zero, the row formatted
        // with six decimals as "0.000000".
        info.addFbAdRevenue(0.004);
        info.resetFbAdRevenue();
        assertEquals(0, info.getFbAdRevenue(), 0);
        TestSupport.await(() -> "0.000000".equals(stored("fb_ad_revenue")));
    }

    @Test
    public void beforeInitTheLifecycleCallsDoNothing() {
        // init is never called, so these calls must neither fail nor write a lifetime_duration
        // row.
        WarriorGameInfo info = WarriorGameInfo.getInstance();
        info.onPause();
        info.onResume();
        info.flush();
        assertEquals(null, stored("lifetime_duration"));
    }
}
