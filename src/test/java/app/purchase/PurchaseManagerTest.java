/*
 * Drives the PurchaseManager singleton through order creation, consumption and replenishment
 * against a freshly started server, with a logged-in session set before each test. Each callback
 * pushes either its result or its error code onto one queue, so a test reads outcomes in the order
 * the calls were made. The happy path must run in order: createOrder yields the serial id that
 * createCostOrder consumes, and consuming that id a second time must fail. The other tests pin
 * which error code each failure path reports.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginSession;
import standin.StandInServer;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    /**
     * Holds strings for order ids and error codes, maps for cost results and lists for replenished
     * orders, so callers of next() cast to the type they expect.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(10);
    private StandInServer server;

    private final CreateOrderCallback create = new CreateOrderCallback() {
        public void onOrderCreated(String orderId, double amountUsd) {
            results.add(orderId + " " + amountUsd);
        }

        public void onFailed(String errorCode) {
            results.add(errorCode);
        }
    };
    private final CostOrderCallback cost = new CostOrderCallback() {
        public void onSuccess(String data) {
            // The JSON text is parsed so the test can read fields such as productId.
            results.add(JSON.parseObject(data));
        }

        public void onFailed(String errorCode) {
            results.add(errorCode);
        }
    };
    private final ReplenishOrderCallback replenish = new ReplenishOrderCallback() {
        public void onSuccess(List orderList) {
            results.add(orderList);
        }

        public void onFailed(String errorCode) {
            results.add(errorCode);
        }
    };

    private Object next() throws InterruptedException {
        return results.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Builds a minimal order map. Passing null for amount gives the invalid-order case in
     * failedRequestsAndServerErrors.
     */
    private static Map<String, Object> order(Object amount) {
        Map<String, Object> order = new HashMap<>();
        order.put("productId", "gem_100");
        order.put("amount", amount);
        return order;
    }

    @Before
    public void setUp() throws Exception {
        server = Servers.freshStart();
        Servers.activity();
        // Every test starts logged in; notLoggedInGives1000 clears the session itself.
        LoginSession.getInstance().setSession("uuid-p", "user-p", "token-p");
    }

    @Test
    public void createThenCostThenReplenish() throws Exception {
        PurchaseManager manager = PurchaseManager.getInstance();
        Map<String, Object> order = order(4.99);
        manager.createOrder(order, create);
        // createOrder writes userId and afId into the caller's own map, so the same map object is
        // inspected after the call.
        assertEquals("user-p", order.get("userId"));
        assertTrue(order.containsKey("afId"));
        // The callback string is "<orderId> <amountUsd>", so splitting on the space gives the id
        // in [0] and 4.99 in [1].
        String[] created = ((String) next()).split(" ");
        assertEquals("4.99", created[1]);

        Map<String, Object> costRequest = new HashMap<>();
        costRequest.put("serialId", created[0]);
        manager.createCostOrder(costRequest, cost);
        Map<?, ?> consumed = (Map<?, ?>) next();
        assertEquals("gem_100", consumed.get("productId"));
        manager.createCostOrder(costRequest, cost);
        // Consuming the same serialId a second time must report 4004.
        assertEquals("4004", next());

        Map<String, Object> purchase = new HashMap<>();
        // dataJson is itself a JSON string; its orderId must come back as channelOrderId on the
        // restored order.
        purchase.put("dataJson", "{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\"}");
        purchase.put("sign", "s1");
        Map<String, Object> request = new HashMap<>();
        request.put("orderList", List.of(purchase));
        manager.replenishOrder(JSON.toJSONString(request), replenish);
        List<?> restored = (List<?>) next();
        assertEquals(1, restored.size());
        assertEquals("GPA.1", ((Map<?, ?>) restored.get(0)).get("channelOrderId"));
    }

    @Test
    public void notLoggedInGives1000() throws Exception {
        LoginSession.getInstance().setSession(null, null, null);
        PurchaseManager manager = PurchaseManager.getInstance();
        manager.createOrder(order(1.0), create);
        manager.createCostOrder(new HashMap<>(), cost);
        manager.replenishOrder("{}", replenish);
        assertEquals("1000", next());
        assertEquals("1000", next());
        // All three report the same code, so these checks hold whatever order the callbacks arrive
        // in.
        assertEquals("1000", next());
    }

    @Test
    public void failedRequestsAndServerErrors() throws Exception {
        PurchaseManager manager = PurchaseManager.getInstance();
        // One server failure is queued before each request, so each path turns a 500 into its own
        // code: 1002 for createOrder, 1004 for createCostOrder and 1009 for replenishOrder.
        server.fail(null, 500, 1);
        manager.createOrder(order(1.0), create);
        assertEquals("1002", next());
        manager.createOrder(order(null), create);
        // The null amount gives 4002 with no server failure queued.
        assertEquals("4002", next());
        server.fail(null, 500, 1);
        manager.createCostOrder(new HashMap<>(), cost);
        assertEquals("1004", next());
        server.fail(null, 500, 1);
        manager.replenishOrder("{}", replenish);
        assertEquals("1009", next());
    }
}
