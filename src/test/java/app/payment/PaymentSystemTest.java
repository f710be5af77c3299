/*
 * Exercises the PaymentSystem singleton against a server started fresh before each test. Every
 * PaymentCallback call becomes a string on one bounded queue, so each test waits for outcomes in
 * the order they occur. Each test calls init before createOrder or finishOrder. The refused case
 * shows that an empty app id setting stops createOrder from calling back at all, and that a log
 * line is written instead.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testing.Servers;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PaymentSystemTest {
    /**
     * add throws IllegalStateException when the queue is full, so more than ten unread results
     * would fail inside the callback instead of queueing.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);
    private StandInServer server;

    private final PaymentCallback callback = new PaymentCallback() {
        public void onPaymentCreated(String... serialId) {
            // Only the first serial id is recorded; createThenFinish strips the "created " prefix
            // to get it back.
            results.add("created " + serialId[0]);
        }

        public void onServerError(int statusCode, String message) {
            results.add("server " + statusCode + " " + message);
        }

        public void onNetworkError(String error) {
            results.add("network");
        }
    };

    private String next() throws InterruptedException {
        // Waits up to ten seconds and gives null on timeout, so a callback that never arrives
        // fails an assertion instead of hanging the test.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() throws Exception {
        server = Servers.freshStart();
        Servers.activity();
    }

    @Test
    public void createThenFinish() throws Exception {
        PaymentSystem.getInstance().init();
        PaymentSystem.getInstance().createOrder("user-1", "serial-1", "gem_100", 4.99, "USD", "", callback);
        String serialId = next().substring("created ".length());
        PaymentSystem.getInstance().finishOrder(serialId, "{}", "sig", callback);
        // finishOrder also reports through onPaymentCreated, here with 200 in the serial id slot.
        assertEquals("created 200", next());
    }

    @Test
    public void refusedWhileTheAppIdIsEmpty() throws Exception {
        TestSupport.setting("warrior_server_app_id", "");
        PaymentSystem.getInstance().init();
        PaymentSystem.getInstance().createOrder("user-1", "serial-1", "gem_100", 4.99, "USD", "", callback);
        // A short poll is enough to show that no callback came; null means nothing was queued
        // within 200 ms.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
        assertTrue(TestSupport.logs("WarriorPurchaseSystem").contains("Not initialized"));
    }

    @Test
    public void serverAndNetworkErrors() throws Exception {
        PaymentSystem.getInstance().init();
        PaymentSystem.getInstance().finishOrder("unknown", "{}", "sig", callback);
        assertEquals("server 404 unknown serialId", next());
        server.fail(null, 502, 1);
        PaymentSystem.getInstance().finishOrder("unknown", "{}", "sig", callback);
        // The message is empty for this failure, which leaves a trailing space after the status.
        assertEquals("server 502 ", next());
        server.fail(null, 0, 2);
        PaymentSystem.getInstance().createOrder("user-1", "serial-1", "gem_100", 4.99, "USD", "", callback);
        // With status 0 queued, the request is expected to reach onNetworkError rather than
        // onServerError.
        assertEquals("network", next());
    }
}
