/*
 * Sends payment order requests to a remote server and reports each outcome to a PaymentCallback. A
 * lazily created single instance holds the app id and an initialized flag; init must succeed,
 * meaning a non-empty configured app id, before createOrder or finishOrder do anything. Both calls
 * build a JSON body and identical headers, post through HttpPoster, and map its failure, error and
 * success callbacks onto the PaymentCallback, with the server's status field choosing between
 * created and server error.
 */
package app.payment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import analytics.WarriorGameInfo;
import app.http2.HttpCallback;
import app.http2.HttpPoster;
import config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class PaymentSystem {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PaymentSystem instance;
    private boolean initialized = false;
    private String appId = "";

    private String baseUrl = "https://pay.example/payment";
    private String createPath = "/api/payment/create";
    private String androidPath = "/api/payment/android";
    private String finishPath = "/api/payment/finish";
    private String supplementPath = "/api/payment/supplement";

    public static PaymentSystem getInstance() {
        if (instance == null) {
            instance = new PaymentSystem();
        }
        return instance;
    }

    public void init() {
        appId = AppConfig.getInstance().getString("warrior_server_app_id");
        // An empty app id returns early without setting initialized, so every later order call
        // only logs an error.
        if (appId.equals("")) {
            return;
        }
        // A second successful init changes nothing; it only logs when the config reports debug
        // mode.
        if (initialized) {
            if (AppConfig.getInstance().isDebug()) {
                Log.d("WarriorPurchaseSystem", "init: 重复初始化");
            }
            return;
        }
        initialized = true;
    }

    public void createOrder(String userId,String rechargeId,String productId,double usdRevenue, String originalUsdPrice, String originalUsdPriceString, PaymentCallback callback) {
        // Without init the method returns before posting, so the callback is never called.
        if (!initialized) {
            Log.e("WarriorPurchaseSystem", "Not initialized");
            return;
        }

        String url = baseUrl + createPath;  // 你的服务器API地址
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("rechargeId", rechargeId);
        jsonObject.put("productId", productId);
        // Revenue is sent as its Java string form, e.g. 4.99 becomes "4.99".
        jsonObject.put("amount", String.valueOf(usdRevenue));
        jsonObject.put("currency", originalUsdPrice);
        jsonObject.put("rechargeInfo",originalUsdPriceString );
        // These four headers match those in finishOrder: the server sees the app id, SDK version
        // and the fixed android channel.
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json");
        header.put("X-WRE-APP-ID", appId);
        header.put("X-WRE-VERSION", WarriorGameInfo.getInstance().getSdkVersion());
        header.put("X-WRE-CHANNEL", "android");
        HttpPoster.post(url, jsonObject.toJSONString(), header, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String message) {
                callback.onServerError(statusCode, message);
            }

            @Override
            public void onError(String error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(String response) {
                JSONObject responseObject = JSON.parseObject(response);
                String status = responseObject.getString("status");
                // Status is compared as text; fastjson's getString turns a numeric 200 in the
                // response into "200", so it still matches.
                if (status.equals("200")) {
                    JSONObject data = responseObject.getJSONObject("data");
                    String serialId = data.getString("serialId"); // 这是serialId
                    data.getBigDecimal("amountUsd");
                    callback.onPaymentCreated(serialId);
                }else{
                    String message = responseObject.getString("message");
                    // Any other status is parsed to int for onServerError, so a non-numeric status
                    // throws NumberFormatException here.
                    callback.onServerError(Integer.parseInt(status), message);
                }
            }
        });

    }

    public void finishOrder(String serialId,String dataJson,String sign,PaymentCallback callback) {
        if (!initialized) {
            Log.e("WarriorPurchaseSystem", "Not initialized");
            return;
        }

        // Completion posts to androidPath with the serial id, the raw data JSON and its signature.
        String url = baseUrl + androidPath;  // 你的服务器API地址
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("serialId", serialId);
        jsonObject.put("dataJson", dataJson);
        jsonObject.put("sign",sign);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json");
        header.put("X-WRE-APP-ID", appId);
        header.put("X-WRE-VERSION", WarriorGameInfo.getInstance().getSdkVersion());
        header.put("X-WRE-CHANNEL", "android");
        HttpPoster.post(url, jsonObject.toJSONString(), header, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String message) {
                callback.onServerError(statusCode, message);
            }

            @Override
            public void onError(String error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(String response) {
                JSONObject responseObject = JSON.parseObject(response);
                String status = responseObject.getString("status");
                if (status.equals("200")) {
                    // On success the callback gets the status string "200" rather than a serial
                    // id.
                    callback.onPaymentCreated(status);
                }else{
                    String message = responseObject.getString("message");
                    callback.onServerError(Integer.parseInt(status), message);
                }
            }
        });
    }
}
