/*
 * Drives GooglePayManager against the test BillingClient through product queries, purchases and
 * owned-purchase queries. Every callback result is pushed into one queue, and next() reads the
 * results back in order. The manager keeps query_state in the "warrior_google_purchase_info"
 * preferences: 1 after a launch that has not yet been handled, and 0 once it ends. The tests read
 * that value to see whether a purchase survives into a second manager. Each test begins with
 * connected(), because the first product query after init reports code 901 rather than the list.
 */
package googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {
    /**
     * Each step waits for its own result before making the next call, so a few entries at most are
     * queued at once and capacity 10 is never reached.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(10);
    private Activity activity;

    private final ProductsCallback products = new ProductsCallback() {
        public void onProductsLoaded(List productDetailsList) {
            results.add(productDetailsList.size() + " products");
        }

        public void onFailed(String code) {
            results.add(code);
        }
    };
    private final PurchaseCallback purchase = new PurchaseCallback() {
        public void onPurchaseConsumed(Purchase purchase) {
            results.add(purchase);
        }

        public void onCancel() {
            results.add("cancel");
        }

        public void onAlreadyOwned() {
            results.add("owned");
        }

        public void onFailed(String code) {
            results.add(code);
        }
    };
    private final PurchasesCallback owned = new PurchasesCallback() {
        public void onPurchasesLoaded(List purchases) {
            results.add(purchases);
        }

        public void onFailed(String code) {
            results.add(code);
        }
    };

    /**
     * Idles the main looper until some callback has queued a result, then removes the oldest one.
     * It fails after ten seconds through TestSupport.await.
     */
    private Object next() throws InterruptedException {
        TestSupport.await(() -> !results.isEmpty());
        return results.poll();
    }

    /**
     * A new manager's first query reports "901". The extra await with a condition that is always
     * true then runs anything still posted to the main looper before the manager is handed out.
     */
    private GooglePayManager connected() throws Exception {
        GooglePayManager manager = new GooglePayManager();
        manager.init(activity);
        manager.queryProductDetails(List.of("gem_100"), products);
        assertEquals("901", next());
        TestSupport.await(() -> true);
        return manager;
    }

    private List<?> ownedPurchases(GooglePayManager manager) throws Exception {
        manager.queryPurchases(owned);
        return (List<?>) next();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons(AppConfig.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getInstance().init(activity);
    }

    @Test
    public void aCompletedPurchaseIsConsumedAndHandedOn() throws Exception {
        GooglePayManager manager = connected();
        // On one connected manager the expected sequence is 901, then one product, then 902 for
        // the following query.
        manager.queryProductDetails(List.of("gem_100"), products);
        assertEquals("1 products", next());
        manager.queryProductDetails(List.of("gem_100"), products);
        assertEquals("902", next());

        // This makes the next launched purchase complete. Without it, the store answers with a
        // cancel, as the second test shows.
        BillingClient.completeNextPurchase();
        manager.launchPurchase("gem_100", "google", "user-1", purchase);
        Purchase bought = (Purchase) next();
        assertTrue(bought.getOriginalJson().contains("\"productId\":\"gem_100\""));
        // After the consume, gem_100 is gone from the owned list and query_state is back to 0.
        assertEquals(List.of(), ownedPurchases(manager));
        assertEquals(0, activity.getSharedPreferences("warrior_google_purchase_info", 0).getInt("query_state", -1));
    }

    @Test
    public void theStoreCancelsByDefaultAndUnknownProductsFail() throws Exception {
        GooglePayManager manager = connected();
        manager.launchPurchase("nothing", "google", "user-1", purchase);
        assertEquals("1005", next());
        // A null callback still loads the product details. The later launch therefore finds
        // gem_100, instead of failing with 1005 as the unknown product did.
        manager.queryProductDetails(List.of("gem_100"), null);
        TestSupport.await(() -> true);
        manager.launchPurchase("gem_100", "google", "user-1", purchase);
        // query_state is already 1 straight after the launch, before the cancel reaches the
        // callback. It drops to 0 once next() has received the cancel.
        assertEquals(1, activity.getSharedPreferences("warrior_google_purchase_info", 0).getInt("query_state", -1));
        assertEquals("cancel", next());
        assertEquals(0, activity.getSharedPreferences("warrior_google_purchase_info", 0).getInt("query_state", -1));
    }

    @Test
    public void aPurchaseNobodyWaitsForIsKeptAcrossARestartThenConsumed() throws Exception {
        GooglePayManager manager = connected();
        manager.queryProductDetails(List.of("gem_100"), null);
        TestSupport.await(() -> true);
        BillingClient.completeNextPurchase();
        // With no callback, nothing consumes the bought item. It stays owned, and query_state
        // stays at 1.
        manager.launchPurchase("gem_100", "google", "user-1", null);
        TestSupport.await(() -> true);
        assertEquals(1, activity.getSharedPreferences("warrior_google_purchase_info", 0).getInt("query_state", -1));

        // A second manager on the same activity sees the unconsumed purchase through
        // queryPurchases. consumePurchases clears it and sets query_state back to 0.
        GooglePayManager restarted = connected();
        List<?> pending = ownedPurchases(restarted);
        assertEquals(1, pending.size());
        restarted.consumePurchases(new ArrayList<>(pending));
        TestSupport.await(() -> true);
        assertEquals(List.of(), ownedPurchases(restarted));
        assertEquals(0, activity.getSharedPreferences("warrior_google_purchase_info", 0).getInt("query_state", -1));
    }
}
