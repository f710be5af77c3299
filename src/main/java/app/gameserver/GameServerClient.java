/*
 * Runs game-data calls against a remote HTTPS server. Each public method first checks its input
 * and the login session, failing synchronously with "1000" (logged out) or "1001" (empty upload
 * data). It then submits a TimedEntry to EarlyTier, whose execute runs a blocking GET or POST.
 * That request always ends in handleResult, which dispatches on RequestType to the callback on the
 * same worker thread. A non-200 reply or any exception reaches the callback as "1002". The
 * activity field is the one piece of state shared between a delete request and its result
 * handling.
 */
package app.gameserver;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.server.GameServerConfig;
import app.task.EarlyTier;
import app.task.TimedEntry;
import config.AppConfig;
import app.login.LoginSession;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Singleton whose requests each carry their own callback to handleResult, so calls of the same
 * kind may overlap.
 */
public class GameServerClient {
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static GameServerClient instance;

    private enum RequestType {
        UploadData,
        RequestData,
        DeleteData,
        ModifyDiamond
    }

    /**
     * Builds the instance on the first call and returns that same object on every call after it.
     */
    public static GameServerClient getInstance() {
        if(null == instance) {
            instance = new GameServerClient();
        }

        return instance;
    }


    /**
     * Holds the Activity last passed to deleteGameData; handleResult reads it after a successful
     * delete to clear the "WarriorLoginPref" preferences, and it stays null until the first
     * delete.
     */
    private Activity activity = null;

    /**
     * Blocks the calling thread. It sends the app id, name, version, channel and token headers,
     * joins the body on HTTP 200, and then always calls handleResult, so the callback fires on
     * success, a non-200 reply or an exception.
     */
    private void httpGet(String httpUrl, final RequestType type, Object callback) {
        boolean isSuccess = false;
        String result = "";
        try
        {
            URL url = new URL(httpUrl);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("X-WRE-APP-ID", AppConfig.getInstance().getString("warrior_server_app_id"));
            conn.setRequestProperty("X-WRE-APP-NAME", AppConfig.getInstance().getString("warrior_server_app_name"));
            conn.setRequestProperty("X-WRE-VERSION", GameServerConfig.getInstance().getVersion());
            conn.setRequestProperty("X-WRE-CHANNEL", AppConfig.getInstance().getString("warrior_server_app_channel"));
            conn.setRequestProperty("X-WRE-TOKEN", LoginSession.getInstance().getToken());
            // Only data requests send the USERID header; a delete request goes out with the token
            // headers alone.
            if (type == RequestType.RequestData) {
                conn.setRequestProperty("USERID", LoginSession.getInstance().getUserId());
            }
            // Connect and read are each capped at 10 seconds; a timeout throws into the catch
            // below and is reported as a failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            if (conn.getResponseCode() == 200)
            {
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer bufferResult = new StringBuffer();
                String line = "";
                // readLine drops line breaks, so a multi-line JSON body is joined into one line,
                // which the JSON parser still reads.
                while ((line = reader.readLine()) != null)
                {
                    bufferResult.append(line);
                }

                // Success here means only an HTTP 200 with a readable body; any JSON status inside
                // is checked later in handleResult.
                isSuccess = true;
                result = bufferResult.toString();
                Log.d("WarriorGameServerData", "httpGET result : " + result);
            } else {
                Log.d("WarriorGameServerData", "httpGET 访问url报错 : " + conn.getResponseCode());
            }
        } catch (Exception e) {
            // A bad URL, a refused connection, a timeout or a read error all leave isSuccess false
            // and result empty.
            Log.e("WarriorGameServerData", "httpGET" + e.getMessage());
        }

        handleResult(type, isSuccess, result, callback);

    }

    /**
     * Same flow as httpGet, but param is sent as the body. setDoOutput must come before
     * getOutputStream, and the body is written before getResponseCode so that the server receives
     * it.
     */
    private void httpPost(String httpUrl, String param, final RequestType type, Object callback) {
        boolean isSuccess = false;
        String result = "";
        try
        {
            URL url = new URL(httpUrl);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("X-WRE-APP-ID", AppConfig.getInstance().getString("warrior_server_app_id"));
            conn.setRequestProperty("X-WRE-APP-NAME", AppConfig.getInstance().getString("warrior_server_app_name"));
            conn.setRequestProperty("X-WRE-VERSION", GameServerConfig.getInstance().getVersion());
            conn.setRequestProperty("X-WRE-CHANNEL", AppConfig.getInstance().getString("warrior_server_app_channel"));
            conn.setRequestProperty("X-WRE-TOKEN", LoginSession.getInstance().getToken());
            // Opening the output stream connects implicitly, so this method has no explicit
            // connect call.
            OutputStream paramStream = conn.getOutputStream();
            paramStream.write(param.getBytes());

            // Waits for the server's reply to the body written above; an error here is caught
            // below like any other failure.
            int ret = conn.getResponseCode();
	         if (ret== 200)
	         {
                 InputStream inputStream = conn.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                 StringBuffer bufferResult = new StringBuffer();
                 String line = "";
                 while ((line = reader.readLine()) != null)
                 {
                    bufferResult.append(line);
                 }

                 isSuccess = true;
                 result = bufferResult.toString();
	         } else {
                 Log.d("WarriorGameServerData", "httpPOST 失败! " + conn.getResponseCode());
             }
		} catch (Exception e) {
            Log.d("WarriorGameServerData", "httpPOST 失败: " + e.getMessage());
		}
		
		handleResult(type, isSuccess, result, callback);
    }

    /**
     * Lets public methods fail fast with "1000" before any work is queued; the message is logged
     * only in debug builds.
     */
    private boolean isLoggedIn() {
        if(!LoginSession.getInstance().isLoggedIn()) {
            if(AppConfig.getInstance().isDebug()) {
                Log.e("WarriorGameServerData", "WarriorGameServer not login in");
            }
            return false;
        }
        return true;
    }

    /**
     * Each handled branch calls the callback of its own request once.
     */
    private void handleResult(RequestType type, boolean isSuccess, String result, Object callback) {
        // callback arrives as Object, and each branch casts it to the interface that matches type;
        // a mismatched pair would throw ClassCastException.
        switch(type) {
            case UploadData:{
                UploadCallback uploadCallback = (UploadCallback) callback;
                if(AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGameServerData", "发送游戏数据! isSuccess： " + isSuccess + "  result:" + result);
                }
                if(isSuccess) {
                    // An upload succeeds only if the HTTP status is 200 and the JSON "status"
                    // field is the string "200"; otherwise the server's errorCode is passed on,
                    // e.g. {"status":"500","errorCode":"E7"} gives onFailed("E7").
                    JSONObject jsonObject = JSON.parseObject(result);
                    String status = jsonObject.getString("status");
                    if(status.equals("200")){
                        uploadCallback.onSuccess();
                    } else {
                        String error = jsonObject.getString("errorCode");
                        uploadCallback.onFailed(error);
                    }
                } else {
                    // "1002" covers every transport failure: a non-200 reply or an exception in
                    // httpPost.
                    uploadCallback.onFailed("1002");
                }
            }
            break;
            case RequestData:{
                RequestCallback requestCallback = (RequestCallback) callback;
                if(AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGameServerData", "请求数据! isSuccess： " + isSuccess + "  result:" + result);
                }
                if(isSuccess) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The "data" field is handed over as a raw string and is null if the field is
                    // missing.
                    String data = jsonObject.getString("data");
                    requestCallback.onSuccess(data);
                }else {
                    requestCallback.onFailed("1002");
                }
            }
            break;
            case DeleteData:{
                DeleteCallback deleteCallback = (DeleteCallback) callback;
                if(AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGameServerData", "删除数据! ： " + result);
                }
                // The body is not parsed for a delete, so any HTTP 200 counts as success.
                if(isSuccess) {
                    if(null != activity) {
                        // Local login preferences are cleared only if an Activity was given;
                        // commit writes synchronously, so the clearing is done before onSuccess
                        // runs.
                        SharedPreferences sp = activity.getSharedPreferences("WarriorLoginPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.commit();
                    }
                    deleteCallback.onSuccess();
                } else {
                    deleteCallback.onFailed("1002");
                }
            }
            break;
            case ModifyDiamond: {
                if(AppConfig.getInstance().isDebug()) {
                    Log.d("WarriorGameServerData", "修改钻石数量 ： " + result);
                }
                // 两种情况都抛出 NullPointerException
                if(isSuccess) {
                    throw null;
                }else {
                    throw null;
                }
            }
        }
    }

    /**
     * A logged-out user gets onFailed("1000") at once on the caller's thread. Otherwise the
     * request is queued, and the callback later runs on the thread that executes the entry.
     */
    public void deleteGameData(Activity activity, DeleteCallback callback) {
        if(!isLoggedIn()) {
            callback.onFailed("1000");
            return;
        }

        // Replaces any Activity kept from an earlier delete before the request is queued.
        this.activity = activity;

        EarlyTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                if(AppConfig.getInstance().isDebug()) {
                    Log.e("WarriorGameServerData", "requestGameData 删除游戏服数据：" + GameServerConfig.getInstance().getUserGameDataUrl());
                }
                httpGet(GameServerConfig.getInstance().getClearUrl(), RequestType.DeleteData, callback);
            }
        });
    }

    /**
     * Gated and queued like deleteGameData; on success the callback receives the server's "data"
     * field.
     */
    public void requestGameData(RequestCallback callback) {
        if(!isLoggedIn()) {
            callback.onFailed("1000");
            return;
        }

        EarlyTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                if(AppConfig.getInstance().isDebug()) {
                    Log.e("WarriorGameServerData", "requestGameData 请求数据地址：" + GameServerConfig.getInstance().getUserGameDataUrl());
                }
                httpGet(GameServerConfig.getInstance().getUserGameDataUrl(), RequestType.RequestData, callback);
            }
        });
    }


    /**
     * Null or empty data is rejected with "1001" before the login check, so a logged-out user with
     * empty data gets "1001", not "1000".
     */
    public void uploadGameData(String data, UploadCallback callback) {
        if(data == null || data.isEmpty()){
            if(AppConfig.getInstance().isDebug()) {
                Log.e("WarriorGameServerData", "WarriorGameServer data is null, If you want to delete game data, please call deleteGameData");
            }
            callback.onFailed("1001");
            return;
        }

        if(!isLoggedIn()) {
            callback.onFailed("1000");
            return;
        }

        EarlyTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                // Builds a JSON object with uuid, appId and data. data goes in as an escaped
                // string value, not as nested JSON, e.g. data {"lv":3} becomes
                // "data":"{\"lv\":3}". HashMap does not fix the order of the keys.
                final Map<String, String> objMap = new HashMap<String, String>();
                objMap.put("uuid", LoginSession.getInstance().getUuid());
                objMap.put("appId", AppConfig.getInstance().getString("warrior_server_app_id"));
                objMap.put("data", data);
                String gameLogStr = JSON.toJSONString(objMap);
                httpPost(GameServerConfig.getInstance().getGameDataUrl(), gameLogStr, RequestType.UploadData, callback);
            }
        });
    }
}
