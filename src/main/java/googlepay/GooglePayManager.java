/*
 * Wraps Play Billing as one shared manager for one-time in-app products. init connects the client
 * and restores a persisted pending-purchase flag. queryProductDetails caches product details, and
 * launchPurchase starts the billing flow for a product in that cache. The purchases-updated
 * listener then routes each result to consume, cancel or failure handling, and one stored
 * PurchaseCallback receives it. Each outcome goes to analytics as a negative state code, and a 0/1
 * flag in shared preferences records whether a launched purchase is still unsettled. init must run
 * first, because it sets the activity and billing client that every other method uses.
 */
package googlepay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import app.analytics.EventAnalytics;

import analytics.WarriorGameInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayManager {
    private Activity activity;
    private BillingClient billingClient;
    private PurchaseCallback purchaseCallback;
    private BillingClientStateListener stateListener;
    private ProductsCallback productsCallback;
    private String currentProductId;
    /**
     * billingReady follows the connection state reported by stateListener, and initialized makes
     * init run only once.
     */
    private boolean initialized = false, paused = false,  queryInProgress = false, billingReady = false;
    /**
     * productDetailsList stays null until the first successful details query. pendingProductIds
     * keeps the last requested ids so that findProductDetails can query again.
     */
    private List productDetailsList = null, pendingProductIds = null;
    private static GooglePayManager instance;

    public GooglePayManager() {
        productsCallback = null;
        purchaseCallback = null;
        currentProductId = "";
    }

    /**
     * Reached only for purchases that are purchased and not yet acknowledged. The consume request
     * is started asynchronously, and the callback is told at once without waiting for its result,
     * which only consumePurchase's listener logs or reports.
     */
    private void consumeAndNotify(Purchase purchase) {
        String message = "";
        try {
            if(purchaseCallback != null){
                consumePurchase(purchase);
                saveQueryState(0);
                purchaseCallback.onPurchaseConsumed(purchase);
                purchaseCallback = null;
            }
            else {
                // With no callback stored, the flag is left at 1 and event -5 is reported, so the
                // purchase still counts as unsettled.
                saveQueryState(1);
                this.reportEvent(-5, message);
            }
        } catch (Exception e) {
            String err = e.getMessage();
            if (err != null) {
                message = err;
            }
            Log.e("AcmeGooglePay", message);
            // On an exception, the exception text (or "" if it has none) is logged and reported as
            // event -7, and the callback gets "1". The callback is not cleared on this path.
            this.reportEvent(-7, message);

            if (purchaseCallback != null) {
                saveQueryState(0);
                purchaseCallback.onFailed("1");
            }
        }
    }

    private void restoreQueryState() {
        // Mode 0 is Context.MODE_PRIVATE. The stored flag is copied into queryInProgress, and any
        // value other than 1 counts as none pending.
        SharedPreferences prefs = this.activity.getSharedPreferences("warrior_google_purchase_info", 0);
        int stateVar = prefs.getInt("query_state", 0);
        if (stateVar == 1) {
            queryInProgress = true;
        }
        else {
            queryInProgress = false;
        }
    }

    // 1 marks a purchase still waiting to be processed, 0 marks none.
    private void saveQueryState(int stateVar) {
        SharedPreferences prefs = this.activity.getSharedPreferences("warrior_google_purchase_info", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("query_state", stateVar);
        // apply updates the in-memory preferences at once and writes to disk later, and the field
        // is set alongside it so both agree in this process.
        editor.apply();
        if (stateVar == 1) {
            queryInProgress = true;
        }
        else {
            queryInProgress = false;
        }
    }

    private void initBillingClient() {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            public void onPurchasesUpdated(BillingResult result, List purchases) {
                StringBuilder codeSb = new StringBuilder();
                codeSb.append("onPurchasesUpdated code = ");
                codeSb.append(result.getResponseCode());
                codeSb.append(", msg = ");
                codeSb.append(result.getDebugMessage());
                Log.d("AcmeGooglePay", codeSb.toString());

                // Response code 0 is BillingResponseCode.OK. An OK result with a null list also
                // enters this branch and falls through to the generic case, so it is reported as
                // -10 with code "0".
                if (result.getResponseCode() != 0 || purchases == null) {
                    // Code 7 is ITEM_ALREADY_OWNED and code 1 is USER_CANCELED, each with its own
                    // event and callback method.
                    if (result.getResponseCode() == 7) {
                        GooglePayManager.this.reportEvent(-1, "");
                        PurchaseCallback callback = GooglePayManager.this.purchaseCallback;
                        if (callback != null) {
                            callback.onAlreadyOwned();
                            GooglePayManager.this.purchaseCallback = null;
                        }
                    } else if (result.getResponseCode() == 1) {
                        GooglePayManager.this.reportEvent(-9, "");
                        GooglePayManager.this.handleUserCancel();
                    } else {
                        java.lang.String code = Integer.toString(result.getResponseCode());
                        Log.e("AcmeGooglePay", "onPurchasesUpdated error, msg=" + code);
                        GooglePayManager.this.reportEvent(-10, code);
                        GooglePayManager.this.handleFailure(java.lang.String.valueOf(result.getResponseCode()));
                        // A reconnect is tried only when setup never succeeded or the service
                        // disconnected, and the same stateListener is reused.
                        if (GooglePayManager.this.billingReady == false) {
                            GooglePayManager.this.billingClient.startConnection(GooglePayManager.this.stateListener);
                        }
                    }
                } else {
                    // Each purchase is handled on its own, so a list of two purchases can call the
                    // callback once and then find it already cleared.
                    for (int i = 0; i < purchases.size(); i++) {
                        GooglePayManager.this.handlePurchaseState((Purchase) purchases.get(i));
                    }
                }
            }
        };

        this.billingClient = BillingClient.newBuilder(this.activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // Kept in a field so that the error path can start the connection again. billingReady
        // turns true only for setup code 0 and false on disconnect.
        this.stateListener = new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult result) {
                Log.d("AcmeGooglePay", "onBillingSetupFinished : " + result.getResponseCode());
                if (result.getResponseCode() == 0) {
                    GooglePayManager.this.billingReady = true;
                }
            }

            public void onBillingServiceDisconnected() {
                Log.d("AcmeGooglePay", "google链接断开");
                GooglePayManager.this.billingReady = false;
            }
        };
        // The connection is asynchronous, so billingReady stays false until setup finishes. A
        // queryProductDetails call made straight after init therefore fails with "901".
        this.billingClient.startConnection(this.stateListener);
    }

    /**
     * Every event carries the last launched product id, which is "" before any launch, together
     * with the state code, the extra info and the game's group tag.
     */
    private void reportEvent(int state, String info) {
        Map map = new HashMap();
        map.put("product_id", this.currentProductId);
        map.put("state", state);
        map.put("other_info", info);
        map.put("group_tag", WarriorGameInfo.getInstance().getExtraInfo());
        EventAnalytics.getInstance().trackEvent("purchase", map);
    }

    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    /**
     * Searches the cached details linearly by product id. When nothing is cached yet, it starts
     * the details query again for pendingProductIds with no callback and returns null. The current
     * purchase then fails, but a later one can find the product.
     */
    private ProductDetails findProductDetails(java.lang.String productID) {
        if (productDetailsList != null && productDetailsList.size() > 0) {
            ProductDetails detail = null;
            for (int i = 0; i < this.productDetailsList.size(); i++) {
                detail =  (ProductDetails) this.productDetailsList.get(i);
                if (productID.equals(detail.getProductId())) {
                    return detail;
                }
            }
            return null;
        }
        else if (pendingProductIds != null) {
            this.queryProductDetails(pendingProductIds, (ProductsCallback)null);
        }
        return null;
    }

    private void handlePurchaseState(Purchase purchase) {
        // Purchase state 1 is PURCHASED and 2 is PENDING. An already acknowledged purchase is
        // reported as -2 with failure "1006", a pending one as -3 with "1007", and any other state
        // as -4 with "1008".
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                this.consumeAndNotify(purchase);
            } else {
                this.reportEvent(-2, "");
                this.handleFailure("1006");
            }
        } else if (purchase.getPurchaseState() == 2) {
            this.reportEvent(-3, "");
            this.handleFailure("1007");
        } else {
            this.reportEvent(-4, "");
            this.handleFailure("1008");
        }
    }

    /**
     * Does nothing without a stored callback. Otherwise it clears the pending flag and the
     * callback, so a later result can't reach this one.
     */
    private void handleUserCancel() {
        if (purchaseCallback != null) {
            saveQueryState(0);
            purchaseCallback.onCancel();
            purchaseCallback = null;
        }
    }

    private void handleFailure(java.lang.String error) {
        if (purchaseCallback != null) {
            saveQueryState(0);
            purchaseCallback.onFailed(error);
            purchaseCallback = null;
        }
    }

    /**
     * Lists the owned INAPP purchases. callback must be non-null. On a non-zero response it gets
     * the response code as a string.
     */
    public void queryPurchases(PurchasesCallback callback) {
        this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build(), new PurchasesResponseListener() {
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                if (billingResult.getResponseCode() == 0) {
                    callback.onPurchasesLoaded(list);
                } else {
                    callback.onFailed(Integer.toString(billingResult.getResponseCode()));
                }
            }
        });
    }

    /**
     * Issues one asynchronous consume per purchase and then clears the pending flag at once,
     * without waiting for any consume result.
     */
    public void consumePurchases(List purchases) {
        for (int i = 0; i < purchases.size(); i++) {
            this.consumePurchase((Purchase)purchases.get(i));
        }
        saveQueryState(0);

    }

    /**
     * Consumes by purchase token. A failure is only logged and reported as -6 under the current
     * product id, and no callback is told.
     */
    public void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        this.billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == 0) {
                    Log.d("AcmeGooglePay", "consume order is success");
                } else {
                    GooglePayManager.this.reportEvent(-6, "");
                    StringBuilder consumeInfoBuider = new StringBuilder();
                    consumeInfoBuider.append("consume order is failed, detail -> code:");
                    consumeInfoBuider.append(billingResult.getResponseCode());
                    consumeInfoBuider.append(", msg:");
                    consumeInfoBuider.append(billingResult.getDebugMessage());
                    Log.d("AcmeGooglePay", consumeInfoBuider.toString());
                }

            }
        });
    }

    public void init(Activity acti) {
        // A second call is logged and ignored, so the activity and client from the first call stay
        // in use.
        if (initialized) {
            Log.e("AcmeGooglePay", "重复初始化");
        } else {
            initialized = true;
            this.activity = acti;
            initBillingClient();
            restoreQueryState();
        }
    }

    public void launchPurchase(java.lang.String productId, java.lang.String userSDKChannel, java.lang.String userSDKUID, PurchaseCallback callback) {
        ProductDetails productDetails = findProductDetails(productId);
        if (productDetails != null) {
            currentProductId = productId;
            List productDetailsParamsList = new ArrayList();
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
            // Stored before launchBillingFlow so that the purchases-updated listener finds it when
            // the result arrives.
            purchaseCallback = callback;
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setObfuscatedAccountId(userSDKUID).setObfuscatedProfileId(userSDKChannel).setProductDetailsParamsList(productDetailsParamsList).build();
            BillingResult cardResult = this.billingClient.launchBillingFlow(this.activity, billingFlowParams);
            java.lang.String responseCode = Integer.toString(cardResult.getResponseCode());
            Log.d("AcmeGooglePay", "pay responseCode : " + responseCode);
            // The pending flag is set only when the flow launches with code 0.
            if(cardResult.getResponseCode()==0){
                this.saveQueryState(1);
            }
        } else {
            Log.e("AcmeGooglePay", "不存在的商品");
            callback.onFailed("1005");
        }

    }

    /**
     * The ids are saved first, even when the query fails, so findProductDetails can retry with
     * them. A client that is not connected yields "901". An existing cache yields "902" and no new
     * query, even for different ids. Otherwise the INAPP details are fetched asynchronously and a
     * successful list is cached.
     */
    public void queryProductDetails(List productIds, ProductsCallback callback) {
        this.pendingProductIds = productIds;
        this.productsCallback = callback;
        if (this.billingReady == false) {
            Log.d("AcmeGooglePay", "客户端还未与google商店建立好连接");
            if (this.productsCallback != null) {
                this.productsCallback.onFailed("901");
            }

            this.productsCallback = null;
        } else {
            if (this.productDetailsList != null) {
                Log.d("AcmeGooglePay", "商品已经拉取过了，无需重复拉取");
                if (this.productsCallback != null) {
                    this.productsCallback.onFailed("902");
                }

                this.productsCallback = null;
            } else {
                List productList = new ArrayList();

                for (int i = 0; i < productIds.size(); ++i) {
                    // Each element of productIds is cast to String, so the list must hold only
                    // Strings.
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId((String) productIds.get(i)).setProductType(ProductType.INAPP).build());
                }

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List list) {
                        if (billingResult.getResponseCode() == 0 && list != null) {
                            GooglePayManager.this.productDetailsList = list;
                            if (GooglePayManager.this.productsCallback != null) {
                                GooglePayManager.this.productsCallback.onProductsLoaded(GooglePayManager.this.productDetailsList);
                            }
                        } else {
                            if (GooglePayManager.this.productsCallback != null) {
                                GooglePayManager.this.productsCallback.onFailed(java.lang.String.valueOf(billingResult.getResponseCode()));
                            }

                            StringBuilder errInfoBuider = new StringBuilder();
                            errInfoBuider.append("未拉取到任何商品");
                            errInfoBuider.append(",");
                            errInfoBuider.append(billingResult.getDebugMessage());
                            Log.e("AcmeGooglePay", errInfoBuider.toString());
                        }

                        // Cleared after either outcome, so a callback receives at most one
                        // response.
                        GooglePayManager.this.productsCallback = null;
                    }
                });
            }
        }
    }

}
