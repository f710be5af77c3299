/*
 * Tests EcpmConfigManager. It checks values read from the bundled asset, overwritten by a remote
 * config served for the whitelist code, price formatting with its fallbacks, and whitelist
 * selection by online time, revenue and count. setUp starts a fresh server and activity and sets
 * Locale.US so that decimals are written with a dot. The last test switches to Locale.FRANCE and
 * gets the same whitelist.
 */
package app.ecpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import standin.StandInServer;
import testing.Servers;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EcpmConfigManagerTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Servers.freshStart();
        activity = Servers.activity();
        Locale.setDefault(Locale.US);
    }

    @Test
    public void theAssetIsReadThenTheRemoteConfigOverwritesMatchingKeys() throws Exception {
        TestSupport.setting("bi_ecpm_whitelist_code", "ecpm-test");
        server.putEcpmConfig("ecpm-test", "{\"ecpmByCountryAndroidValue\":{\"US\":\"0.03\"},\"ltvNumEventCfg\":{\"Initial_ltv\":\"5\"}}");
        EcpmConfigManager manager = EcpmConfigManager.getInstance();
        manager.init(activity);
        assertEquals(0.02, manager.getEcpm(0, "US"), 1e-9);
        // init answers from the asset at once (US gives 0.02); the test then waits for
        // WarriorLtvAndEcpm to read "13" before it checks the remote values.
        TestSupport.await(() -> AppConfig.getInstance().getString("WarriorLtvAndEcpm").equals("13"));
        assertEquals(0.03, manager.getEcpm(0, "US"), 1e-9);
        // DE keeps its asset value of 0.005, because the remote config only names US.
        assertEquals(0.005, manager.getEcpm(0, "DE"), 1e-9);
        assertEquals(5, manager.getLtvNumConfig().get("Initial_ltv"));
    }

    @Test
    public void priceTruncationAndFallbacks() throws Exception {
        EcpmConfigManager manager = EcpmConfigManager.getInstance();
        // Before init there is no config: getEcpmString answers "0" and getLtvConfig gives null.
        assertEquals("0", manager.getEcpmString(0.5, "US"));
        assertNull(manager.getLtvConfig());
        manager.init(activity);
        // No remote config is set for this run, and WarriorLtvAndEcpm settles at "-1".
        TestSupport.await(() -> AppConfig.getInstance().getString("WarriorLtvAndEcpm").equals("-1"));
        assertEquals("0.300000", manager.getEcpmString(0.3, "US"));
        // A price that is too small or negative is replaced by the country's eCPM, written with
        // six decimals: 0.0000001 in US gives 0.020000, and -1 in BR gives 0.005000; NaN, however,
        // gives 0.0 from getEcpm.
        assertEquals("0.020000", manager.getEcpmString(0.0000001, "US"));
        assertEquals("0.005000", manager.getEcpmString(-1, "BR"));
        assertEquals(0.0, manager.getEcpm(Double.NaN, "US"), 0);
    }

    @Test
    public void whitelistByOnlineTimeThresholdAndCount() throws Exception {
        EcpmConfigManager manager = EcpmConfigManager.getInstance();
        manager.init(activity);
        // At 86400 the list holds Initial_ltv; at 86401 it is empty even with revenue 1.0 and
        // count 9.
        assertEquals(List.of("Initial_ltv"), manager.getWhitelist(86400L, 0.01, 0));
        assertEquals(List.of(), manager.getWhitelist(86401L, 1.0, 9));
        assertEquals(List.of(), manager.getWhitelist(10L, 0.009, 2));
        // With a short time of 10, count 3 qualifies even at revenue 0, while count 2 with revenue
        // 0.009 does not.
        assertEquals(List.of("Initial_ltv"), manager.getWhitelist(10L, 0.0, 3));
        Locale.setDefault(Locale.FRANCE);
        assertEquals(List.of("Initial_ltv"), manager.getWhitelist(10L, 0.005, 0));
    }
}
