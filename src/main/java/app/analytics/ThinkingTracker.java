/*
 * Wraps the ThinkingAnalyticsSDK instance behind a lazily created singleton. init builds the SDK
 * from the configured app id, identifies the user by the SDK device id, turns on auto-tracking and
 * records user properties. Later calls depend on the sdk field set there; until it is non-null
 * they only log. Event methods prefix every property key with the event name and add the SDK
 * version. User-property writes all go through sendUserOperation, which maps an action string to
 * the matching SDK user call.
 */
package app.analytics;

import android.app.Activity;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import analytics.AdvertisingIdClient;
import analytics.DeviceInfo;
import analytics.WarriorGameInfo;
import analytics.RootDetector;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingTracker {
    private static ThinkingTracker instance;
    private Activity activity;
    private ThinkingAnalyticsSDK sdk = null;

    private String sdkAppId = "";

    public static ThinkingTracker getInstance() {
        if (instance == null)
            instance = new ThinkingTracker();
        return instance;
    }


    /**
     * Runs at each init. The setOnce batch is meant to keep its first recorded values, such as the
     * create time. The later set batch overwrites values on every launch, so last_game_start_time
     * reuses the same startTime.
     */
    private void setupRoleProperties() {
        try {
            JSONObject rolePropertieJSON = new JSONObject();
            rolePropertieJSON.put("app_version", DeviceInfo.getAppVersion(this.activity));
            rolePropertieJSON.put("device_id", DeviceInfo.getDeviceId(this.activity));

            // The zone id "GMT+8:00" is passed in, so the timestamp does not follow the device's
            // own time zone.
            String startTime = DeviceInfo.formatDate(System.currentTimeMillis(), "GMT+8:00");
            rolePropertieJSON.put("role_create_time", startTime);
            rolePropertieJSON.put("first_game_start_time", startTime);
            sendUserOperation("setOnce", rolePropertieJSON);


            // Single thread looking for the gpsid before setting the user properties
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the id lookup or any later step throws, the whole set batch is
                        // skipped. The earlier setOnce batch has already been sent by then.
                        String gpsId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
                        JSONObject rolePropertieJSON = new JSONObject();
                        rolePropertieJSON.put("last_game_start_time", startTime);
                        rolePropertieJSON.put("sha1_value", DeviceInfo.getSignatureSha1(activity));
                        rolePropertieJSON.put("gaid_or_idfa", gpsId);
                        rolePropertieJSON.put("notification_status", DeviceInfo.getNotificationStatus(activity));
                        //判断是否Root 0 = 否 1=是
                        rolePropertieJSON.put("root_state", RootDetector.isRooted() ? 1 : 0);

                        sendUserOperation("set", rolePropertieJSON);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("AcmeTA", "数数登录事件报错 : " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("AcmeTA", "数数登录事件报错 : " + e.getMessage());
                    }


                }
            }).start();
        } catch (JSONException jsonException) {
        }
    }

    /**
     * The app id is read into a local variable, so the sdkAppId field keeps its empty value.
     * setupRoleProperties runs only when an SDK instance was returned.
     */
    public void init(Activity activity) {
        this.activity = activity;
        String sdkAppId = config.AppConfig.getInstance().getString("ta_analytics_app_id");

        sdk = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(this.activity, sdkAppId, "https://analytics.acme.example:8991")
        );

        if (null != sdk) {
            // Uses the SDK's own device id as the distinct id, so events from one device share an
            // identity.
            sdk.identify(sdk.getDeviceId());
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            sdk.enableAutoTrack(eventTypeList);

            if (config.AppConfig.getInstance().isDebug()) {
                Log.e("AcmeTA", "数数访客id:" + sdk.getDeviceId());
            }

            setupRoleProperties();
        } else {
            Log.e("AcmeTA", "init faield");
            return;
        }
    }

    /**
     * Must be called after init, since with no sdk the provider is never registered. The SDK calls
     * the provider each time it asks for dynamic super properties.
     */
    public void setDynamicSuperProperties(final SuperPropertiesProvider provider) {
        if (null != sdk) {
            sdk.setDynamicSuperPropertiesTracker(new ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker() {
                @Override
                public JSONObject getDynamicSuperProperties() {
                    return provider.getSuperProperties();
                }
            });
        } else {
            Log.e("AcmeTA", "setDynamicProperties failed, because it has not been initialized");
        }
    }


    /**
     * Every key and value must be a String. Any other type makes the cast throw
     * ClassCastException, which the JSONException catch does not handle. The copied properties are
     * sent as a "set" operation.
     */
    public void setUserProperties(Map properties) {
        JSONObject jsonObject = new JSONObject();

        try {
            for (Object k : properties.keySet()) {
                jsonObject.put((String) k, (String) properties.get(k));
            }
            sendUserOperation("set", jsonObject);
        } catch (JSONException err) {
            Log.e("AcmeTA", "上传安装数据错误：" + err.getMessage());
        }
    }


    /**
     * Only "add", "set" and "setOnce" reach the SDK. Any other action, or a call made before init,
     * is logged and dropped.
     */
    public void sendUserOperation(String action, JSONObject properties) {
        if (sdk != null) {
            switch (action) {
                case "add":
                    sdk.user_add(properties);
                    break;
                case "set":
                    sdk.user_set(properties);
                    break;
                case "setOnce":
                    sdk.user_setOnce(properties);
                    break;
                default:
                    Log.e("AcmeTA", "无法解析属性处理方式->" + action);
            }
        } else {
            Log.e("AcmeTA", "Not initialized");
        }
    }

    /**
     * Each key is prefixed with the event name. For example, event "login" with {"level": 3}
     * becomes {"login_level": 3, "warrior_sdk_version": v}. The version is put last, so a prefixed
     * key that happens to equal "warrior_sdk_version" gets overwritten.
     */
    public void track(String eventName, Map eventValue) {
        if (null != sdk) {
            try {
                JSONObject eventValueWrap = new JSONObject();
                Iterator iter = eventValue.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    eventValueWrap.put(eventName + "_" + (String) entry.getKey(), entry.getValue());

                }
                eventValueWrap.put("warrior_sdk_version", WarriorGameInfo.getInstance().getSdkVersion());

                sdk.track(eventName, eventValueWrap);
            } catch (JSONException err) {
                Log.e("AcmeTA", err.getMessage());
            }
        } else {
            Log.e("AcmeTA", "Not initialized");
        }
    }

    /**
     * Same key prefixing and version tag as track, but it reads the keys of a JSONObject. A
     * JSONException from a put stops the event from being sent.
     */
    public void trackWithJson(String eventAction, JSONObject eventValue) {
        if (null != sdk) {
            try {
                JSONObject eventValueWrap = new JSONObject();
                Iterator iter = eventValue.keys();

                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    Object value = eventValue.get(key);
                    eventValueWrap.put(eventAction + "_" + key, value);
                }
                eventValueWrap.put("warrior_sdk_version", WarriorGameInfo.getInstance().getSdkVersion());

                sdk.track(eventAction, eventValueWrap);
            } catch (JSONException err) {
                Log.e("AcmeTA", err.getMessage());
            }
        } else {
            Log.e("AcmeTA", "Not initialized");
        }
    }

}
