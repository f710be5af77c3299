/*
 * Drives WarriorPayBridge's pay, restore and consume flows against StandInServer and the billing
 * stub. It checks what reaches the callbacks, which rows stay in the warrior_pay_bridge table of
 * warrior_sdk_db, and what the analytics log. Every callback pushes its outcome into one shared
 * queue, and next() waits until an item is there, so assertions read outcomes in arrival order.
 * setUp resets server and analytics state and opens a login session before each test. payReady
 * must run before a pay can get past code 1001, since it initializes the bridge and loads the
 * gem_100 product.
 */
package warrior.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.WarriorGameInfo;
import analytics2.AnalyticsManager;
import app.analytics.EventAnalytics;
import app.analytics.ThinkingTracker;
import app.analytics.adjust.AdjustTracker;
import app.login.LoginSession;
import app.purchase.CostOrderCallback;
import app.purchase.ReplenishOrderCallback;
import database.DatabaseManager;
import googlepay.GooglePayManager;
import googlepay.ProductsCallback;
import googlepay.PurchasesCallback;
import standin.StandInServer;
import testing.Servers;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class WarriorPayBridgeTest {
    /**
     * Holds mixed outcomes: strings such as "success", Integer failure codes, and lists. With
     * capacity 10, add throws IllegalStateException once ten items are unread.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(10);
    private StandInServer server;
    private Activity activity;

    private final PayCallback pay = new PayCallback() {
        public void onSuccess() {
            results.add("success");
        }

        public void onCancel() {
            results.add("cancel");
        }

        public void onDone() {
            results.add("done");
        }

        public void onFailed(int code, String message) {
            // Only the code is kept and the message is dropped, so tests compare the bare number,
            // such as 1001.
            results.add(code);
        }
    };

    /**
     * Waits through TestSupport.await until the queue holds an item, then takes the oldest one.
     */
    private Object next() throws InterruptedException {
        TestSupport.await(() -> !results.isEmpty());
        return results.poll();
    }

    /**
     * Reads every row of the bridge's table with no filter. The rows come back as maps, as the
     * cast in consumePurchaseRemovesThePendingRow shows, and a row left here is a purchase still
     * pending.
     */
    private static List<?> pendingRows() {
        return DatabaseManager.getInstance().queryData("warrior_sdk_db", "warrior_pay_bridge",
                new String[]{"id", "serialId", "productId"}, null, null, null, null, null, null);
    }

    private void payReady() throws Exception {
        WarriorPayBridge.getInstance().init(activity);
        TestSupport.await(() -> true);
        WarriorPayBridge.getInstance().querySkuDetails(List.of("gem_100"), new ProductsCallback() {
            public void onProductsLoaded(List productDetailsList) {
                results.add(productDetailsList.size());
            }

            public void onFailed(String code) {
                results.add(code);
            }
        });
        // One product detail was loaded for gem_100. next() gives an Integer, which equals the
        // boxed 1.
        assertEquals(1, next());
    }

    @Before
    public void setUp() throws Exception {
        server = Servers.freshStart();
        // The singletons are reset before the init calls below, so those calls run on fresh
        // instances.
        TestSupport.resetSingletons(EventAnalytics.class, ThinkingTracker.class, AnalyticsManager.class);
        activity = Servers.activity();
        LoginSession.getInstance().setSession("uuid-pay", "user-pay", "token-pay");
        WarriorGameInfo.getInstance().init(activity);
        EventAnalytics.getInstance().init(activity);
        AnalyticsManager.getInstance().init(activity);
        AdjustTracker.getInstance().init(activity.getApplication(), "app-token", null);
        // The tokens are passed as one comma-separated string. tok_purchase is the one expected in
        // the Adjust log after a purchase.
        AdjustTracker.getInstance().setEventTokens("tok_purchase,tok_first");
    }

    @Test
    public void aCompletedPurchaseEndsInSuccessAndReachesTheAnalytics() throws Exception {
        payReady();
        // Makes the billing stub complete the next purchase. Without this call a pay ends in
        // cancel, as the next test shows.
        BillingClient.completeNextPurchase();
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        assertEquals("success", next());
        // A checked purchase leaves no pending row behind.
        assertEquals(List.of(), pendingRows());
        String events = TestSupport.logs("ThinkingAnalytics");
        assertTrue(events, events.contains("\"purchase_state\":4"));
        // The user's total and the Adjust revenue are 3.49, while the Firebase full-price event
        // carries the 4.99 that was passed to pay.
        assertTrue(events, events.contains("user_add {\"total_pay_amount\":3.49"));
        assertTrue(TestSupport.logs("Adjust"), TestSupport.logs("Adjust").contains("event tok_purchase revenue=3.49"));
        assertTrue(TestSupport.logs("FirebaseAnalytics").contains("internal_purchase_full_price Bundle[{value=4.99"));
    }

    @Test
    public void theDefaultStoreEndsInCancelAndBeforeInitIs1001() throws Exception {
        // Paying before init gives code 1001 at once.
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        assertEquals(1001, next());
        payReady();
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        assertEquals("cancel", next());
    }

    @Test
    public void orderServerFailures() throws Exception {
        payReady();
        // Each server.fail call replaces the one before, so every pay here meets exactly the
        // failure set just above it.
        server.fail("/gameapi/v1/payment/createRecharge", 500, 1);
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        // A 500 on createRecharge reaches the caller as 1002. The 503 below is passed through as
        // the code itself.
        assertEquals(1002, next());
        server.fail("/payment/api/payment/create", 0, 2);
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        // Dropped connections on the create path end in 6001.
        assertEquals(6001, next());
        server.fail("/payment/api/payment/create", 503, 1);
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        assertEquals(503, next());
    }

    @Test
    public void theCheckIsRetriedFiveTimesAndTheOrderStaysPending() throws Exception {
        payReady();
        // Four failures leave the fifth try to succeed. Five failures, below, use up all tries and
        // report the last status, 500.
        server.fail("/payment/api/payment/android", 500, 4);
        BillingClient.completeNextPurchase();
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        assertEquals("success", next());

        server.fail("/payment/api/payment/android", 500, 5);
        BillingClient.completeNextPurchase();
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        assertEquals(500, next());
        // The purchase was made but not checked, so its row stays for a later consume or restore.
        assertEquals(1, pendingRows().size());
        server.fail("/payment/api/payment/android", 0, 2);
        BillingClient.completeNextPurchase();
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        // Two dropped connections on the check end in 6002. The row from the earlier failed pay is
        // still there, so rows add up to 2.
        assertEquals(6002, next());
        assertEquals(2, pendingRows().size());
    }

    @Test
    public void restoreHandsUnconsumedPurchasesToTheServerThenConsumesThem() throws Exception {
        payReady();
        BillingClient.completeNextPurchase();
        // Buys through GooglePayManager directly, not through the bridge, so an unconsumed
        // purchase is left for restorePurchases to find.
        GooglePayManager.getInstance().launchPurchase("gem_100", "google", "user-pay", null);
        TestSupport.await(() -> true);

        WarriorPayBridge.getInstance().restorePurchases(new ReplenishOrderCallback() {
            public void onSuccess(List orderList) {
                results.add(orderList);
            }

            public void onFailed(String errorCode) {
                results.add(errorCode);
            }
        });
        // The server's answer lists the restored purchase with its productId.
        List<?> restored = (List<?>) next();
        assertEquals("gem_100", ((Map<?, ?>) restored.get(0)).get("productId"));
        assertTrue(TestSupport.logs("ThinkingAnalytics").contains("\"restore_purchase_state\":3"));
        GooglePayManager.getInstance().queryPurchases(new PurchasesCallback() {
            public void onPurchasesLoaded(List purchases) {
                results.add(purchases);
            }

            public void onFailed(String code) {
                results.add(code);
            }
        });
        // No purchases remain afterwards, which shows that restore consumed what it handed over.
        assertEquals(List.of(), next());
    }

    @Test
    public void overlappingRestoresEachAnswerTheirCaller() throws Exception {
        payReady();
        // Both restores start before either answers. With nothing to restore, each caller must get
        // its own empty list.
        for (String caller : new String[]{"first", "second"}) {
            WarriorPayBridge.getInstance().restorePurchases(new ReplenishOrderCallback() {
                public void onSuccess(List orderList) {
                    results.add(caller + " " + orderList);
                }

                public void onFailed(String errorCode) {
                    results.add(caller + " " + errorCode);
                }
            });
        }
        // The two answers may arrive in either order, so they are compared as a set.
        assertEquals(Set.of("first []", "second []"), new HashSet<>(Arrays.asList(next(), next())));
    }

    @Test
    public void consumePurchaseRemovesThePendingRow() throws Exception {
        payReady();
        BillingClient.completeNextPurchase();
        server.fail("/payment/api/payment/android", 0, 2);
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", pay);
        assertEquals(6002, next());
        // The 6002 failure left one pending row, and its serialId is used to consume the order.
        Map<?, ?> row = (Map<?, ?>) pendingRows().get(0);
        CostOrderCallback consumed = new CostOrderCallback() {
            public void onSuccess(String data) {
                results.add("consumed");
            }

            public void onFailed(String errorCode) {
                results.add(errorCode);
            }
        };
        WarriorPayBridge.getInstance().consumePurchase((String) row.get("serialId"), "gem_100", "GPA", consumed);
        assertEquals("consumed", next());
        assertEquals(List.of(), pendingRows());
        WarriorPayBridge.getInstance().consumePurchase((String) row.get("serialId"), "gem_100", "GPA", consumed);
        // The order was already consumed, so the server's errorCode 4004 reaches the callback as a
        // string.
        assertEquals("4004", next());
    }
}
