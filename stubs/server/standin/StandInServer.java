// Stand-in for the game's servers (game server, payment server, eCPM config server), which can't
// be had here. Plain, but it keeps what it is sent and answers from it. It speaks HTTPS on
// 127.0.0.1:443 with a certificate for the fixed host names, which stubs/hosts maps to this
// machine, and makes this JVM trust that certificate.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StandInServer {
    /** The game server's address that the whitelist URL answers. */
    public static final String GAME_SERVER_URL = "https://server2.example";

    private static StandInServer instance;

    private final Map<String, String> gameData = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> payments = new ConcurrentHashMap<>();
    private final Map<String, String> ecpmConfigs = new ConcurrentHashMap<>();
    /** Failures that a test's own call sets: the path they hit (null for any), status, how often. */
    private String failPath;
    private int failStatus;
    private int failTimes;

    public static synchronized StandInServer start() throws IOException {
        if (instance != null) {
            return instance;
        }
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("server1.example")
                .addSubjectAlternativeName("server2.example")
                .addSubjectAlternativeName("pay.example")
                .addSubjectAlternativeName("config.example")
                .build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory());

        StandInServer standIn = new StandInServer();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
        server.createContext("/", standIn::handle);
        server.start();
        instance = standIn;
        return standIn;
    }

    /**
     * The next answers to the path (null for any) get this HTTP status, or with 0 the connection is
     * dropped, so many times.
     */
    public synchronized void fail(String path, int httpStatus, int times) {
        failPath = path;
        failStatus = httpStatus;
        failTimes = times;
    }

    private synchronized int failure(String path) {
        if (failTimes > 0 && (failPath == null || failPath.equals(path))) {
            failTimes--;
            return failStatus;
        }
        return -1;
    }

    public void putEcpmConfig(String code, String json) {
        ecpmConfigs.put(code, json);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int fail = failure(exchange.getRequestURI().getPath());
        if (fail == 0) {
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        try {
            answer = fail > 0 ? null : answer(exchange.getRequestURI(), body);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        int status = fail > 0 ? fail : answer == null ? 404 : 200;
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(URI uri, String body) {
        Map<String, String> query = query(uri.getRawQuery());
        String path = uri.getPath();
        switch (path) {
            case "/ServerLink/whitelist":
                return map("data", map("gameServerUrl", GAME_SERVER_URL));
            case "/ServerLink/server/getUrl4codeAndType": {
                String code = query.get("code");
                return ecpmConfigs.containsKey(code)
                        ? map("code", 200, "data", "https://config.example/ServerLink/ecpm/" + code)
                        : map("code", 404, "data", null);
            }
            case "/gameapi/v1/data/game": {
                JSONObject request = JSON.parseObject(body);
                String uuid = request.getString("uuid");
                String data = request.getString("data");
                if (uuid == null || data == null || !JSON.isValidObject(data)) {
                    return map("status", "400", "errorCode", "4001");
                }
                gameData.put(uuid, data);
                return map("status", "200");
            }
            case "/gameapi/v1/data/getGameDataByUserId":
                return map("status", "200", "data", gameData.get(query.get("uuid")));
            case "/gameapi/v1/data/clear":
                gameData.remove(query.get("uuid"));
                return map("status", "200");
            case "/gameapi/v1/payment/createRecharge": {
                JSONObject order = JSON.parseObject(body);
                if (order.getBigDecimal("amount") == null) {
                    return map("status", "400", "errorCode", "4002");
                }
                String serialId = UUID.randomUUID().toString();
                order.put("serialId", serialId);
                orders.put(serialId, order);
                return map("status", "200", "data", map("serialId", serialId, "amountUsd", order.getBigDecimal("amount")));
            }
            case "/gameapi/v1/payment/cost": {
                JSONObject order = orders.get(String.valueOf(JSON.parseObject(body).getString("serialId")));
                if (order == null || order.getBooleanValue("consumed")) {
                    return map("status", "200", "errorCode", "4004", "data", map("state", 0));
                }
                order.put("consumed", true);
                return map("status", "200", "data", map("state", 1, "data", order.toJSONString()));
            }
            case "/gameapi/v1/payment/add/v2": {
                JSONArray restored = new JSONArray();
                for (Object item : JSON.parseObject(body).getJSONArray("orderList")) {
                    JSONObject order = (JSONObject) item;
                    JSONObject purchase = JSON.parseObject(order.getString("dataJson"));
                    restored.add(map("productId", purchase.getString("productId"),
                            "channelOrderId", purchase.getString("orderId"), "sign", order.getString("sign")));
                }
                return map("status", "200", "data", restored);
            }
            case "/payment/api/payment/create": {
                JSONObject payment = JSON.parseObject(body);
                String serialId = UUID.randomUUID().toString();
                payments.put(serialId, payment);
                return map("status", "200", "data", map("serialId", serialId, "amountUsd", payment.getBigDecimal("amount")));
            }
            case "/payment/api/payment/android": {
                JSONObject finish = JSON.parseObject(body);
                JSONObject payment = payments.get(String.valueOf(finish.getString("serialId")));
                if (payment == null) {
                    return map("status", "404", "message", "unknown serialId");
                }
                payment.put("dataJson", finish.getString("dataJson"));
                return map("status", "200");
            }
            default:
                return path.startsWith("/ServerLink/ecpm/") ? JSON.parse(ecpmConfigs.get(path.substring(17))) : null;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static JSONObject map(Object... keysAndValues) {
        JSONObject map = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
