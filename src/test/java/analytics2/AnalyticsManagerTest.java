/*
 * Checks that AnalyticsManager drops an event logged before init, writing a warning under the
 * "Warrior fa" tag and nothing to FirebaseAnalytics, and that after init it forwards events with
 * their Bundle.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    @Test
    public void eventsBeforeInitAreDroppedThenLogged() {
        AnalyticsManager manager = new AnalyticsManager();
        Bundle params = new Bundle();
        params.putString("currency", "USD");
        manager.logEvent("early", params);
        assertEquals("", TestSupport.logs("FirebaseAnalytics"));
        assertTrue(TestSupport.logs("Warrior fa").contains("SDK未初始化"));

        // init takes the application context; from here on, logEvent writes the event name and its
        // Bundle under the FirebaseAnalytics tag.
        manager.init(RuntimeEnvironment.getApplication());
        manager.logEvent("ad_impression", params);
        assertTrue(TestSupport.logs("FirebaseAnalytics").contains("ad_impression Bundle[{currency=USD}]"));
    }
}
