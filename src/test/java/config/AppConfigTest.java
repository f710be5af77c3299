/*
 * Checks that AppConfig.init loads the settings shipped with the app, that an unset key reads as
 * an empty string rather than null, and that a value stored with putInt reads back through
 * getString as its decimal text, here -3.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    @Test
    public void initReadsTheShippedSettingsAndUnsetKeysGiveEmpty() {
        AppConfig config = new AppConfig();
        config.init(RuntimeEnvironment.getApplication());
        assertEquals("10001", config.getString("warrior_server_app_id"));
        assertTrue(config.isDebug());
        assertEquals("", config.getString("no_such_key"));
        config.putInt("WarriorLtvAndEcpm", -3);
        assertEquals("-3", config.getString("WarriorLtvAndEcpm"));
    }
}
