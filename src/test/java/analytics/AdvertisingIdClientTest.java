/*
 * Checks that AdvertisingIdClient.getAdvertisingIdInfo returns the id installed through
 * AdIdService when it is called from a worker thread, and throws IllegalStateException when it is
 * called on the main thread.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AdIdService;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdClientTest {
    @Test
    public void offTheMainThreadItReturnsTheServicesId() throws Exception {
        AdIdService.install("gaid-123");
        // The worker stores either the id or whatever it threw, so the await below also ends on
        // failure, and assertEquals then fails on the throwable instead of the test hanging.
        AtomicReference<Object> result = new AtomicReference<>();
        new Thread(() -> {
            try {
                result.set(AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId());
            } catch (Throwable t) {
                result.set(t);
            }
        }).start();
        TestSupport.await(() -> result.get() != null);
        assertEquals("gaid-123", result.get());
    }

    @Test
    public void onTheMainThreadItThrows() {
        // Robolectric runs the test body on its main looper thread, so this call is made on the
        // main thread.
        assertThrows(IllegalStateException.class, () -> AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()));
    }
}
