/*
 * Sends order requests to the game server and reports results through callbacks. Each public
 * method first checks the login session and fails at once with "1000" when logged out. Otherwise
 * it builds a body and hands it to postInBackground, which submits a task to EarlyTier. That task
 * runs httpPost, which sends a JSON POST with app, version, channel and token headers, reads the
 * reply, and passes a transport-success flag and the text to handleResponse. handleResponse uses
 * the OrderType to cast the untyped callback and to parse the reply.
 */
package app.purchase;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.analytics.adjust.AdjustTracker;
import config.AppConfig;
import app.server.GameServerConfig;
import app.login.LoginSession;
import app.task.EarlyTier;
import app.task.TimedEntry;

/**
 * Posts order requests to the game server away from the calling thread and routes each reply to
 * the callback of its own request, so requests of a type may overlap.
 */
public class PurchaseManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static PurchaseManager instance = null;
    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Each value fixes which callback type handleResponse casts to: CreateOrder uses
     * CreateOrderCallback, CostOrder uses CostOrderCallback, ReplenishOrder uses
     * ReplenishOrderCallback. A callback of another type would throw ClassCastException.
     */
    private enum OrderType{
        CreateOrder,
        VerifyOrder,
        CostOrder,
        ReplenishOrder
    }


    /**
     * Blocks until the exchange ends. Result holds the body on status 200, the error body on any
     * other status, and the exception message after a caught Exception; handleResponse then runs
     * on the same thread.
     */
    private void httpPost(final String url, final String data, OrderType orderType, Object callback) {
        if (AppConfig.getInstance().isDebug()) {
            Log.e("WarriorGSPurchase", "httpPOST url:" + url);
            Log.e("WarriorGSPurchase", "httpPOST sendMsg:" + data);
        }

        boolean isSuccess = false;
        String result = "";
        try {
            URL postUrl = new URL(url);
            HttpsURLConnection conn = (HttpsURLConnection) postUrl.openConnection();
            conn.setRequestMethod("POST");
            // Ten-second limits, so a stalled connect or read ends in an exception caught below
            // and is reported as failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Must be set before getOutputStream, or the request body could not be written.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("X-WRE-APP-ID", AppConfig.getInstance().getString("warrior_server_app_id"));
            conn.setRequestProperty("X-WRE-APP-NAME", AppConfig.getInstance().getString("warrior_server_app_name"));
            conn.setRequestProperty("X-WRE-VERSION", GameServerConfig.getInstance().getVersion());
            conn.setRequestProperty("X-WRE-CHANNEL", AppConfig.getInstance().getString("warrior_server_app_channel"));
            // The token is read when the request is sent, not when it was queued, so it reflects
            // the session at that moment.
            conn.setRequestProperty("X-WRE-TOKEN", LoginSession.getInstance().getToken());

            if (AppConfig.getInstance().isDebug()) {
                Log.e("WarriorGSPurchase", "httpPOST token set:" + (LoginSession.getInstance().getToken() != null));
            }

            OutputStream os = conn.getOutputStream();
            // getBytes uses the platform default charset, which on Android is UTF-8, matching the
            // JSON content type.
            os.write(data.getBytes());
            // Asking for the response code completes the request. Only exactly 200 sets isSuccess;
            // any other status, including other 2xx codes, goes to the error branch.
            if (conn.getResponseCode() == 200) {
                isSuccess = true;
                InputStream is = conn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine drops line breaks, so the body arrives as one joined string.
                while ((line = r.readLine()) != null) {
                    buffer.append(line);
                }
                result = buffer.toString();
            } else {
                // The server answered here, but isSuccess stays false, so handleResponse treats
                // the reply as a transport failure.
                InputStream is = conn.getErrorStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = r.readLine()) != null) {
                    buffer.append(line);
                }
                result = buffer.toString();
                Log.d("WarriorGSPurchase", "httpPOST 2 访问URL失败：" + result);
            }
        } catch (Exception e) {
            // Bad URLs, connect errors, timeouts and stream errors all land here; the message
            // passed on may be null.
            isSuccess = false;
            result = e.getMessage();
            Log.d("WarriorGSPurchase", "httpPOST 访问URL失败：" + result);
        }

        handleResponse(isSuccess, result, orderType, callback);

    }

    private boolean isLoggedIn() {
        if (!LoginSession.getInstance().isLoggedIn()) {
            if (AppConfig.getInstance().isDebug()) {
                Log.e("WarriorGSPurchase", "WarriorGameServer not login in");
            }
            return false;
        }
        return true;
    }

    /**
     * isSuccess here means only that HTTP returned 200. Each case then decides business success
     * from the JSON and calls exactly one callback method, except the VerifyOrder case.
     */
    private void handleResponse(boolean isSuccess, String result, OrderType orderType, Object callback){
        String errorCode;
        switch (orderType) {
            case CreateOrder: {
                CreateOrderCallback orderCallback = (CreateOrderCallback) callback;
                if(AppConfig.getInstance().isDebug()){
                    Log.d("WarriorGSPurchase", "创建订单! isSuccess： " + isSuccess + "  result:" + result);
                }


                if(isSuccess){
                    JSONObject jsonObject = JSON.parseObject(result);
                    String status = jsonObject.getString("status");
                    // Success needs the top-level "status" to read as "200". Otherwise the
                    // top-level "errorCode" goes to onFailed, possibly null if absent.
                    if (status.equals("200")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");

                        String serialId = dataJsonObject.getString("serialId");
                        // The amount is read as a BigDecimal and narrowed to double, so a value
                        // such as "4.99" arrives as the nearest double.
                        BigDecimal amountUsd = dataJsonObject.getBigDecimal("amountUsd");

                        orderCallback.onOrderCreated(serialId, amountUsd.doubleValue());
                    } else {
                        errorCode = jsonObject.getString("errorCode");
                        orderCallback.onFailed(errorCode);
                    }
                }else {
                    Log.e("WarriorGSPurchase", result);
                    // Every transport failure for order creation reports the fixed code "1002".
                    orderCallback.onFailed("1002");
                }

                break;
            }

            case VerifyOrder: {
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        int state = dataJsonObject.getInteger("state");
                        if (state == 1) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                            errorCode = jsonObject.getString("errorCode");
                        }
                    } catch (Exception e) {
                        if (AppConfig.getInstance().isDebug()) {
                            Log.d("WarriorGSPurchase", "验证订单解析json失败! isSuccess： " + isSuccess + "  result:" + result);
                        }
                    }
                }

                if (AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGSPurchase", "验证! isSuccess： " + isSuccess + "  result:" + result);
                }
                // No verify callback is ever registered, so both outcomes end in a NullPointerException.
                if(isSuccess){
                    throw new NullPointerException();
                }else{
                    throw new NullPointerException();
                }
            }

            // Success needs status 200 and data.state equal to 1. For example,
            // {"data":{"state":1,"data":"x"}} calls onSuccess("x"), and a state of 0 sends the
            // top-level "errorCode" to onFailed. A missing "data" object or "state" throws, is
            // caught, and keeps the default "1010". A transport failure sends "1004".
            case CostOrder: {//消耗
                CostOrderCallback costCallback = (CostOrderCallback) callback;
                // Stays empty unless state is 1, when it takes the nested "data" string.
                String data = "";
                if(isSuccess){
                    errorCode = "1010";
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");

                        int state = dataJsonObject.getInteger("state");

                        if (state == 1) {
                            data = dataJsonObject.getString("data");
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                            errorCode = jsonObject.getString("errorCode");
                        }

                    } catch (Exception e) {
                        // a response that cannot be read counts as a failure
                        isSuccess = false;
                    }
                }else{
                    errorCode = "1004";
                }

                if(AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGSPurchase", "消耗订单! isSuccess： " + isSuccess + "  result:" + result);
                }

                if(isSuccess){
                    costCallback.onSuccess(data);
                }else{
                    costCallback.onFailed(errorCode);
                }

                break;
            }

            // Success depends only on the HTTP status; the parsed list is passed to onSuccess even
            // when parsing fails. onFailed is called only for a transport failure, with "1009".
            case ReplenishOrder: {
                ReplenishOrderCallback replenishCallback = (ReplenishOrderCallback) callback;
                errorCode = "1010";
                if (AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGSPurchase", "补单 服务器数据! isSuccess： " + isSuccess + "  result:" + result);
                }

                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                if(isSuccess){
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A reply without a "data" key still succeeds, with an empty list.
                        if (jsonObject.containsKey("data")) {
                            JSONArray items = jsonObject.getJSONArray("data");

                            for (int index = 0; index < items.size(); ++index) {
                                JSONObject itemObject = items.getJSONObject(index);

                                Map<String, String> orderObject = new HashMap<String, String>();
                                Set<Map.Entry<String, Object>> entryKeySet = itemObject.entrySet();
                                for (Map.Entry<String, Object> entry : entryKeySet) {
                                    // Every value is turned into a string, so {"id":5,"sku":"a"}
                                    // becomes {"id":"5","sku":"a"}. A null value throws, the catch
                                    // below ends parsing, and the items already added are still
                                    // delivered.
                                    orderObject.put(entry.getKey(), entry.getValue().toString());
                                }

                                list.add(orderObject);
                            }
                        }
                    } catch (Exception e) {
                        if (AppConfig.getInstance().isDebug()) {
                            Log.d("WarriorGSPurchase", "补单! 解析json数据失败 isSuccess： " + isSuccess + "  result:" + result);
                        }
                    }

                }else{
                    errorCode = "1009";
                }

                if (AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGSPurchase", "补单 服务器数据加本地数据! isSuccess： " + isSuccess + "  list:" + JSON.toJSONString(list));
                }
                if(isSuccess){
                    replenishCallback.onSuccess(list);
                }else{
                    replenishCallback.onFailed(errorCode);
                }

                break;
            }
            // Reached only by an OrderType with no case above; it logs, and no callback runs.
            default: {
                if (AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGSPurchase", "充值模块未知回调类型! isSuccess： " + isSuccess + "  result:" + result);
                }
                break;
            }
        }
    }

    /**
     * Returns at once; httpPost and the callback it leads to run later, inside the task submitted
     * to EarlyTier.
     */
    private void postInBackground(final String url, final String data, final OrderType orderType, final Object callback) {
        EarlyTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                httpPost(url, data, orderType, callback);
            }
        });
    }


    /**
     * The caller's map is serialized as given, with no user fields added.
     */
    public void createCostOrder(Map map, CostOrderCallback callback) {
        // The login check and its "1000" failure happen on the caller's thread, before anything is
        // queued.
        if (!isLoggedIn()) {
            callback.onFailed("1000");
            return;
        }

        String cost = JSON.toJSONString(map);
        postInBackground(GameServerConfig.getInstance().getCostUrl(), cost, OrderType.CostOrder, callback);

    }

    public void createOrder(Map map, CreateOrderCallback callback) {
        if (!isLoggedIn()) {
            callback.onFailed("1000");
            return;
        }

        // Writes into the caller's map, replacing any existing "userId" or "afId" entries before
        // serialization.
        map.put("userId", LoginSession.getInstance().getUserId());
        map.put("afId", AdjustTracker.getInstance().getAdid());
        String data = JSON.toJSONString(map);
        postInBackground(GameServerConfig.getInstance().getRechargeUrl(), data, OrderType.CreateOrder, callback);
    }

    /**
     * data is sent unchanged as the body, so the caller must supply the JSON.
     */
    public void replenishOrder(String data, ReplenishOrderCallback callback) {
        if (!isLoggedIn()) {
            callback.onFailed("1000");
            return;
        }

        postInBackground(GameServerConfig.getInstance().getAddPaymentUrl(), data, OrderType.ReplenishOrder, callback);
    }
}
