/*
 * Runs in-app purchases through Google Play and reports them to several analytics backends. After
 * init, pay creates a game-server order and then a payment-system order, launches the billing
 * flow, verifies the purchase with retries, and finally asks the game server to consume the order
 * before calling back. Instance fields hold the single flow in progress, so a new pay call
 * overwrites the previous one's ids, amount and callback. Orders under verification are kept in
 * memory and in a local table, and the row is deleted once the order is consumed. pay,
 * restorePurchases, querySkuDetails and consumePurchase fail with code 1001 until init has run.
 */
package warrior.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.DeviceInfo;
import analytics.WarriorGameInfo;
import analytics2.AnalyticsManager;
import app.analytics.EventAnalytics;
import app.analytics.ThinkingTracker;
import app.analytics.adjust.AdjustTracker;
import app.login.LoginSession;
import app.payment.PaymentCallback;
import app.payment.PaymentSystem;
import app.purchase.CostOrderCallback;
import app.purchase.CreateOrderCallback;
import app.purchase.PurchaseManager;
import app.purchase.ReplenishOrderCallback;
import config.AppConfig;
import database.DatabaseManager;
import googlepay.GooglePayManager;
import googlepay.ProductsCallback;
import googlepay.PurchaseCallback;
import googlepay.PurchasesCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WarriorPayBridge {
    private Activity activity = null;
    private static WarriorPayBridge instance;
    private String position = "";
    /**
     * Charged amount in USD returned by the game server in onOrderCreated; zero until then, and
     * the base of every revenue value reported.
     */
    private double amount = 0;
    /**
     * Game-server order id from createOrder; sent as serialId when the order is consumed and
     * stored in the pending table.
     */
    private String serialId = "";
    /**
     * Payment-system order id, the first result of PaymentSystem.createOrder; passed to Google
     * billing and used as the key of pending rows.
     */
    private String orderId = "";
    private PayCallback callback;
    /**
     * Counts finishOrder attempts for the current purchase; set to zero before the first attempt
     * and after giving up.
     */
    private int retryCount = 0;
    /**
     * Multiplier turning the charged amount into reported revenue, for example 4.99 * 0.7 = 3.493;
     * the full-price events use amount unchanged.
     */
    private float discountRate = 0.7f;
    private String productId = "";
    /**
     * Last purchase returned by Google, kept so verifyPurchase can retry with it after a server
     * error.
     */
    private Purchase purchase = null;

    /**
     * Set by createTable; every database helper indexes it, so those helpers only work after init.
     */
    private String[] columnNames = null;
    private String tableName = "warrior_pay_bridge";
    /**
     * Maps a pending payment-system order id to its product id; filled from the table at init and
     * kept in step with it.
     */
    private Map pendingOrders = new HashMap();
    private boolean initialized = false;

    //存储待发送购买态的订单，并存储到数据库。
    private void savePendingOrder(String orderId, String productId) {
        pendingOrders.put(orderId, productId);
        Map values = new HashMap();
        values.put(columnNames[0], orderId);
        // serialId is stored too, so the row can later be deleted by either the payment-system id
        // or the game order id.
        values.put(columnNames[1], serialId);
        values.put(columnNames[2], productId);
        DatabaseManager.getInstance().replaceData("warrior_sdk_db", tableName, values);
        if (AppConfig.getInstance().isDebug()) {
            Log.e("WarriorPayBridge", "存储内购数据到本地 订单号：" + orderId + "  productId" + productId);
        }
    }

    //重置当前支付流程的状态
    private void resetState() {
        // Clears the per-flow ids and callback to null rather than to empty strings; position,
        // purchase and retryCount are not touched here.
        serialId = null;
        orderId = null;
        productId = null;
        amount = 0;
        callback = null;
    }

    private void createTable() {
        // Column order matters: index 0 is the order id, 1 the serialId and 2 the productId, and
        // the other helpers address columns by these indexes.
        columnNames = new String[]{"id", "serialId", "productId"};
        Map columns = new HashMap();
        columns.put(columnNames[0], "varchar(20)");
        columns.put(columnNames[1], "varchar(20)");
        columns.put(columnNames[2], "varchar(30)");
        DatabaseManager.getInstance().createTable("warrior_sdk_db", tableName, columns);
    }

    //移除已付款完成的订单
    private void removePendingOrder(String orderId) {
        pendingOrders.remove(orderId);
        // Rows are matched on the id or the serialId column.
        String where = columnNames[0] + "=? OR " + columnNames[1] + "=?";
        // The same id is bound to both placeholders, so passing either a payment-system order id
        // or a game serialId removes the row.
        String[] whereArgs = new String[]{orderId, orderId};
        DatabaseManager.getInstance().deleteData("warrior_sdk_db", tableName, where, whereArgs);
        if (AppConfig.getInstance().isDebug()) {
            Log.e("WarriorPayBridge", "删除本地内购订单号数据：" + orderId);
        }
    }

    //adjust 商业埋点上报
    private void trackAdjustEvents() {
        double revenue = amount * discountRate;

        // Each Adjust event is sent only when getEventToken returns a token for its name.
        AdjustEvent event = AdjustTracker.getInstance().getEventToken("purchase");
        if (event != null) {
            event.setRevenue(revenue, "USD");
            event.addCallbackParameter("wre_product_id", productId);
            event.addCallbackParameter("wre_order_id", orderId);
            // getUserValue is the same value trackFirstPurchase compares with the clock in
            // seconds.
            event.addCallbackParameter("wre_create_role_time", String.valueOf(WarriorGameInfo.getInstance().getUserValue()));
            Adjust.trackEvent(event);
        }

        AdjustEvent fullPriceEvent = AdjustTracker.getInstance().getEventToken("internal_purchase_full_price");
        if (fullPriceEvent != null) {
            fullPriceEvent.setRevenue(amount, "USD");
            fullPriceEvent.addCallbackParameter("wre_product_id", productId);
            fullPriceEvent.addCallbackParameter("wre_order_id", orderId);
            fullPriceEvent.addCallbackParameter("wre_create_role_time", String.valueOf(WarriorGameInfo.getInstance().getUserValue()));
            Adjust.trackEvent(fullPriceEvent);
        }

        // 按价格档位上报
        if (Math.abs(amount - 1.99) < 0.02) {
            AdjustEvent tierEvent = AdjustTracker.getInstance().getEventToken("pack");
            if (tierEvent != null) {
                tierEvent.setRevenue(revenue, "USD");
                Adjust.trackEvent(tierEvent);
            }
        }
        if (amount <= 9.99) {
            AdjustEvent tierEvent = AdjustTracker.getInstance().getEventToken("gem");
            if (tierEvent != null) {
                tierEvent.setRevenue(revenue, "USD");
                Adjust.trackEvent(tierEvent);
            }
        }
        if (amount > 9.99) {
            AdjustEvent tierEvent = AdjustTracker.getInstance().getEventToken("ad_free");
            if (tierEvent != null) {
                tierEvent.setRevenue(revenue, "USD");
                Adjust.trackEvent(tierEvent);
            }
        }
    }

    private void logPurchaseEvents() {
        // Discounted revenue and full price go out as two separate events, both in USD.
        double revenue = amount * discountRate;
        Bundle bundle = new Bundle();
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        AnalyticsManager.getInstance().logEvent("internal_app_purchase", bundle);
        double fullPrice = amount;
        Bundle fullPriceBundle = new Bundle();
        fullPriceBundle.putDouble("value", fullPrice);
        fullPriceBundle.putString("currency", "USD");
        AnalyticsManager.getInstance().logEvent("internal_purchase_full_price", fullPriceBundle);
    }

    private void logTotalRevenue() {
        double revenue = amount * discountRate;
        Bundle bundle = new Bundle();
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        // The discounted purchase revenue is logged under the Total_Ads_Revenue event name.
        AnalyticsManager.getInstance().logEvent("Total_Ads_Revenue", bundle);
    }

    private void trackUserProperties() {
        try {
            double revenue = amount * discountRate;
            JSONObject addProperties = new JSONObject();
            // total_pay_amount is sent with the add operation and first_pay_time with setOnce, the
            // time formatted for GMT+8; a JSON error is only logged.
            addProperties.put("total_pay_amount", revenue);
            ThinkingTracker.getInstance().sendUserOperation("add", addProperties);
            JSONObject onceProperties = new JSONObject();
            onceProperties.put("first_pay_time", DeviceInfo.formatDate(System.currentTimeMillis(), "GMT+8:00"));
            ThinkingTracker.getInstance().sendUserOperation("setOnce", onceProperties);
        } catch (JSONException e) {
            Log.e("WarriorPayBridge", e.getMessage());
        }
    }

    /**
     * state marks the step reached: 1 when pay starts, 2 after Google consumes the purchase, 3
     * before the cost order and 4 after it succeeds.
     */
    private void trackPurchaseState(int state) {
        double revenue = amount * discountRate;
        Map params = new HashMap();
        params.put("product_id", productId);
        params.put("price", revenue);
        params.put("state", state);
        params.put("group_tag", WarriorGameInfo.getInstance().getExtraInfo());
        params.put("pos", position);
        EventAnalytics.getInstance().trackEvent("purchase", params);
    }

    // 创角 48 小时内的首次付费只上报一次
    private void trackFirstPurchase() {
        if (WarriorGameInfo.getInstance().getFirstPurchase().equals("1")) {
            return;
        }
        // Compares seconds with seconds: 172800 is 48 hours, so a purchase 49 hours after the
        // stored time is skipped.
        if (System.currentTimeMillis() / 1000L - WarriorGameInfo.getInstance().getUserValue() > 172800L) {
            return;
        }
        // The first purchase is recorded whether or not an Adjust token exists for the event.
        WarriorGameInfo.getInstance().recordFirstPurchase("first_purchase");
        double revenue = amount * discountRate;
        AdjustEvent event = AdjustTracker.getInstance().getEventToken("first_purchase");
        if (event != null) {
            event.setRevenue(revenue, "USD");
            Adjust.trackEvent(event);
        }
    }

    /**
     * Restore steps use states 1 to 3 in restorePurchases, which pass empty strings, and 4 to 5 in
     * consumePurchase; any error while building or sending is dropped.
     */
    private void trackRestoreState(int state, String gameOrder, String channelOrder, String productId) {
        JSONObject params = new JSONObject();
        try {
            params.put("state", state);
            params.put("game_order", gameOrder);
            params.put("channel_order", channelOrder);
            params.put("product_id", productId);
            EventAnalytics.getInstance().trackEventJson("restore_purchase", params);
        } catch (Exception e) {}
    }

    /**
     * Lazily creates the one shared instance on the first call; all callers share the flow state
     * held in its fields.
     */
    public static WarriorPayBridge getInstance() {
        if (instance == null) {
            instance = new WarriorPayBridge();
        }
        return instance;
    }

    // 从数据库读取未消耗的订单
    private void loadPendingOrders() {
        // Reads every row of the table with no filter or ordering; a null result leaves the map
        // unchanged.
        List rows = DatabaseManager.getInstance().queryData("warrior_sdk_db", tableName, columnNames, null, null, null, null, null, null);
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            Map row = (Map) rows.get(i);
            // Only id and productId are loaded into memory; serialId stays in the table.
            pendingOrders.put((String) row.get(columnNames[0]), (String) row.get(columnNames[2]));
        }
        if (AppConfig.getInstance().isDebug()) {
            Log.d("WarriorPayBridge", "本地沒有消耗的订单列表: " + JSON.toJSONString(pendingOrders));
        }
    }

    private void launchBillingFlow() {
        // The payment-system orderId is handed to Google together with the logged-in user id.
        GooglePayManager.getInstance().launchPurchase(productId, orderId, LoginSession.getInstance().getUserId(), new PurchaseCallback() {
            @Override
            public void onAlreadyOwned() {
                // Already-owned and cancel results are reported only when a callback is still set,
                // and then clear the flow.
                if (callback != null) {
                    callback.onDone();
                    resetState();
                }
            }

            @Override
            public void onPurchaseConsumed(Purchase purchase) {
                // Analytics are sent once per Google purchase, before server verification, so the
                // retries below do not repeat them.
                trackAdjustEvents();
                trackFirstPurchase();
                trackPurchaseState(2);
                trackUserProperties();
                logTotalRevenue();
                logPurchaseEvents();
                WarriorPayBridge.this.purchase = purchase;
                // Retry counting restarts for each newly consumed purchase.
                retryCount = 0;
                verifyPurchase(WarriorPayBridge.this.purchase);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                    resetState();
                }
            }

            @Override
            public void onFailed(String error) {
                // The Google error string is parsed as the integer failure code.
                callback.onFailed(Integer.parseInt(error), "google支付失败");
                resetState();
            }
        });
    }

    // 校验订单，失败时最多重试 5 次
    private void verifyPurchase(Purchase purchase) {
        // Incremented before the call: attempts 1 to 4 retry on a server error and the fifth
        // reports it, so finishOrder runs at most five times per purchase.
        retryCount++;
        if (AppConfig.getInstance().isDebug()) {
            Log.e("WarriorPayBridge", "开始校验订单->dataJson:" + purchase.getOriginalJson() + "; signature:"
                    + purchase.getSignature());
        }
        // The order is saved locally on each attempt, before the server answers, so it is kept
        // even when verification fails.
        savePendingOrder(orderId, productId);
        PaymentSystem.getInstance().finishOrder(orderId, purchase.getOriginalJson(), purchase.getSignature(), new PaymentCallback() {
            @Override
            public void onServerError(int code, String message) {
                if (retryCount >= 5) {
                    retryCount = 0;
                    callback.onFailed(code, message);
                    resetState();
                } else if (WarriorPayBridge.this.purchase != null) {
                    verifyPurchase(WarriorPayBridge.this.purchase);
                } else {
                    callback.onFailed(code, message);
                    resetState();
                }
            }

            @Override
            public void onNetworkError(String message) {
                // Network errors during verification report code 6002 and are not retried.
                callback.onFailed(6002, message);
            }

            @Override
            public void onPaymentCreated(String... results) {
                // A successful verification moves on to consuming the order on the game server.
                consumeCurrentOrder();
            }
        });
    }

    private void consumeCurrentOrder() {
        trackPurchaseState(3);
        Map params = new HashMap();
        // The game-server serialId, not the payment-system orderId, identifies the order to
        // consume.
        params.put("serialId", serialId);
        params.put("isNewPurchaseSys", 1);
        PurchaseManager.getInstance().createCostOrder(params, new CostOrderCallback() {
            @Override
            public void onFailed(String error) {
                callback.onFailed(Integer.parseInt(error), "消耗订单失败");
                resetState();
            }

            @Override
            public void onSuccess(String result) {
                trackPurchaseState(4);
                // The pending row is removed only after the game server confirms, then the caller
                // is told and the flow cleared.
                removePendingOrder(orderId);
                callback.onSuccess();
                resetState();
            }
        });
    }

    public void restorePurchases(ReplenishOrderCallback listener) {
        if (!initialized) {
            listener.onFailed("1001");
            return;
        }
        trackRestoreState(1, "", "", "");
        // Loads the purchases Google still holds and forwards them all to the game server in one
        // request.
        GooglePayManager.getInstance().queryPurchases(new PurchasesCallback() {
            @Override
            public void onPurchasesLoaded(List purchases) {
                trackRestoreState(2, "", "", "");
                List orderList = new ArrayList();
                // Each purchase is sent as its original JSON and signature; an empty list still
                // produces a request with an empty orderList.
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase item = (Purchase) purchases.get(i);
                    Map order = new HashMap();
                    order.put("dataJson", item.getOriginalJson());
                    order.put("sign", item.getSignature());
                    orderList.add(order);
                }
                Map request = new HashMap();
                request.put("channel", "google");
                request.put("orderList", orderList);
                request.put("isNewPurchaseSys", 1);
                String requestJson = JSON.toJSONString(request);
                PurchaseManager.getInstance().replenishOrder(requestJson, new ReplenishOrderCallback() {
                    @Override
                    public void onSuccess(List orders) {
                        trackRestoreState(3, "", "", "");
                        // Purchases are consumed on Google only after the server accepted them,
                        // and every loaded purchase is consumed, not only those in the returned
                        // orders.
                        GooglePayManager.getInstance().consumePurchases(purchases);
                        listener.onSuccess(orders);
                    }

                    @Override
                    public void onFailed(String error) {
                        listener.onFailed(error);
                    }
                });
            }

            @Override
            public void onFailed(String error) {
                listener.onFailed(error);
            }
        });
    }

    public void init(Activity activity) {
        if (initialized) {
            if (AppConfig.getInstance().isDebug()) {
                Log.d("WarriorPayBridge", "init: 重复初始化");
            }
            return;
        }
        // Order matters: createTable sets columnNames, which loadPendingOrders needs, and
        // initialized is set last, so an exception above leaves the bridge uninitialized.
        this.activity = activity;
        GooglePayManager.getInstance().init(activity);
        PaymentSystem.getInstance().init();
        createTable();
        loadPendingOrders();
        initialized = true;
    }

    public void pay(String productId, double price, String currency, String position, String extra, PayCallback callback) {
        if (!this.initialized) {
            callback.onFailed(1001, "Not init");
            return;
        }
        this.position = position;
        this.productId = productId;
        // amount stays zero until the game server returns the charged amount; the caller's price
        // and currency go only into the game-server request.
        amount = 0.0;
        this.callback = callback;
        trackPurchaseState(1);
        Map params = new HashMap();
        params.put("productId", productId);
        params.put("amount", price);
        params.put("currency", currency);
        params.put("type", "1");
        params.put("extra", extra);
        PurchaseManager.getInstance().createOrder(params, new CreateOrderCallback() {
            @Override
            public void onOrderCreated(String newSerialId, double orderAmount) {
                serialId = newSerialId;
                amount = orderAmount;
                // The payment system always receives USD and the server-returned amount, not the
                // caller's currency and price.
                PaymentSystem.getInstance().createOrder(LoginSession.getInstance().getUserId(), serialId, WarriorPayBridge.this.productId, amount, "USD", "", new PaymentCallback() {
                    @Override
                    public void onServerError(int code, String message) {
                        WarriorPayBridge.this.callback.onFailed(code, message);
                        resetState();
                    }

                    @Override
                    public void onNetworkError(String message) {
                        // A network failure at this stage reports 6001, distinct from 6002 during
                        // verification.
                        WarriorPayBridge.this.callback.onFailed(6001, message);
                        resetState();
                    }

                    @Override
                    public void onPaymentCreated(String... results) {
                        // The first result is the payment-system order id later used by billing,
                        // verification and the pending table.
                        orderId = results[0];
                        if (AppConfig.getInstance().isDebug()) {
                            Log.e("WarriorPayBridge", "充值创建订单成功");
                        }
                        launchBillingFlow();
                    }
                });
            }

            @Override
            public void onFailed(String error) {
                // The game-server error string is parsed as the integer failure code.
                WarriorPayBridge.this.callback.onFailed(Integer.parseInt(error), "游戏服创建订单失败");
                resetState();
            }
        });
    }

    public void querySkuDetails(List productIds, ProductsCallback listener) {
        if (!initialized) {
            listener.onFailed("1001");
            return;
        }
        // The listener is passed straight through to the Google product query.
        GooglePayManager.getInstance().queryProductDetails(productIds, listener);
    }

    /**
     * The game order id is sent as serialId and removes the pending row stored under that serialId.
     */
    public void consumePurchase(String gameOrderId, String itemId, String channelOrderId, CostOrderCallback listener) {
        if (!this.initialized) {
            listener.onFailed("1001");
            return;
        }
        // Step 4 is tracked before the cost request and step 5 only on its success.
        trackRestoreState(4, gameOrderId, channelOrderId, itemId);
        Map params = new HashMap();
        // Unlike consumeCurrentOrder, this uses only its arguments and leaves the shared flow
        // fields untouched.
        params.put("serialId", gameOrderId);
        params.put("isNewPurchaseSys", 1);
        PurchaseManager.getInstance().createCostOrder(params, new CostOrderCallback() {
            @Override
            public void onSuccess(String result) {
                trackRestoreState(5, gameOrderId, channelOrderId, itemId);
                removePendingOrder(gameOrderId);
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                listener.onFailed(error);
            }
        });
    }
}
