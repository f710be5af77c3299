/*
 * Keeps per-key ecpm values and LTV event thresholds, filled first from a bundled asset and then
 * from a remote config whose address comes from a fixed endpoint. init must run once before the
 * rest: it creates three concurrent maps, reads the asset on the caller's thread, and starts a
 * thread that fetches the remote address, which starts a second thread to download and parse the
 * config. Both sources go through parseConfig into the same maps, so remote entries replace local
 * ones with the same key and local-only keys remain. getEcpm and getWhitelist read these maps.
 */
package app.ecpm;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.safedk.android.internal.partials.AdMobNetworkBridge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import analytics.DeviceInfo;
import config.AppConfig;

public class EcpmConfigManager {
    /**
     * Key (an adunitId or "Other") to a Double ecpm; the concurrent map lets background fetch
     * threads write while callers read.
     */
    private Map ecpmByCountry;
    private Context context;
    /**
     * Event key to a map holding a Long "time" and Double thresholds keyed by country code or
     * "Other".
     */
    private Map ltvConfig;
    /**
     * Event key to an Integer count that getWhitelist compares with its time argument.
     */
    private Map ltvNumConfig;
    private static EcpmConfigManager instance;
    /**
     * Base endpoint; init appends the code and type query exactly once.
     */
    private String configUrl = "https://config.example/ServerLink/server/getUrl4codeAndType";
    /**
     * Set at the start of init; while false the getters return "0" or null.
     */
    private boolean initialized = false;

    /**
     * 获取单例对象
     */
    public static EcpmConfigManager getInstance() {
        //单例对象的创建
        if (instance == null) {
            instance = new EcpmConfigManager();
        }
        return instance;
    }

    /**
     * 解析配置文件
     *
     * @param content 配置文件
     */
    private void parseConfig(String content) {
        try {
            // Each of the three sections is optional, and a missing key leaves that map as it was.
            JSONObject config = JSON.parseObject(content);
            if (config.containsKey("ecpmByCountryAndroidValue")) {
                JSONObject ecpmConfig = config.getJSONObject("ecpmByCountryAndroidValue");
                // Values that fail the pattern are skipped without logging, so only numeric
                // strings reach Double.parseDouble.
                for (Map.Entry<String, Object> entry : ecpmConfig.entrySet()) {
                    String ecpmStr = entry.getValue().toString();
                    // Accepts "0", whole numbers ("5"), values containing a point ("1.5", "5.",
                    // ".0") and their negatives. Exponent forms are skipped.
                    Pattern p = Pattern.compile("^-?([1-9]\\d*(\\.\\d*)?|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$");
                    if (p.matcher(ecpmStr).find()) {
                        // put replaces any value stored earlier for this key, e.g. by the local
                        // asset.
                        ecpmByCountry.put(entry.getKey(), Double.parseDouble(ecpmStr));
                    }
                }
            }
            if (config.containsKey("ltvEventCfg")) {
                JSONObject ltvEventConfig = config.getJSONObject("ltvEventCfg");
                for (Map.Entry<String, Object> entry : ltvEventConfig.entrySet()) {
                    Map<String, Object> ltv = new HashMap<>();
                    JSONObject currencyLtv = ltvEventConfig.getJSONObject(entry.getKey());
                    for (Map.Entry<String, Object> entry1 : currencyLtv.entrySet()) {
                        String ecpmStr = entry1.getValue().toString();
                        if (entry1.getKey().equals("time")) {
                            // time must be an integer string; a value such as "1.5" makes
                            // Long.parseLong throw, and the outer catch abandons the rest of the
                            // parse while keeping the entries already stored.
                            ltv.put(entry1.getKey(), Long.parseLong(ecpmStr));
                        } else {
                            // Same numeric filter as in the ecpm section.
                            Pattern p = Pattern.compile("^-?([1-9]\\d*(\\.\\d*)?|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$");
                            if (p.matcher(ecpmStr).find()) {
                                ltv.put(entry1.getKey(), Double.parseDouble(ecpmStr));
                            }
                        }
                    }
                    // The inner map replaces any earlier one for this event as a whole, so
                    // thresholds are not merged per country between the asset and the remote
                    // config.
                    ltvConfig.put(entry.getKey(), ltv);
                }
            }
            if (config.containsKey("ltvNumEventCfg")) {
                JSONObject ltvNumConfigJson = config.getJSONObject("ltvNumEventCfg");
                for (Map.Entry<String, Object> entry : ltvNumConfigJson.entrySet()) {
                    // Each value must parse as an int, or the outer catch stops parsing at this
                    // entry.
                    ltvNumConfig.put(entry.getKey(), Integer.parseInt(entry.getValue().toString()));
                }
            }
            if (AppConfig.getInstance().isDebug()) {
                Log.e("WarriorAdEcpm", "ecpm -> " + ecpmByCountry.toString());
                Log.e("WarriorAdEcpm", "ltv -> " + ltvConfig.toString());
            }
        } catch (Exception e) {
            // A parse failure is only logged; the maps keep whatever was stored before it.
            Log.e("WarriorAdEcpm", "无法解析json数据(" + e.getMessage() + ") -> " + content);
        }
    }

    //加载本地Ecpm配置
    private void loadLocalConfig() {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("ecpm_config.json")));
            String line;
            // Lines are joined without separators, which JSON tolerates because line breaks are
            // only whitespace between tokens.
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            bf.close();
            // Runs synchronously inside init, so the asset values are readable as soon as init
            // returns.
            parseConfig(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WarriorAdEcpm", e.getMessage().toString());
        }
    }

    //获取网络配置路径
    private void fetchConfigUrl() {
        // Progress under this key: 1 started, 2 HTTP 200, 3 body code 200; -1, -2 and -3 mark a
        // bad body code, a bad HTTP status and an exception.
        AppConfig.getInstance().putInt("WarriorLtvAndEcpm", 1);
        try {
            // configUrl already carries the query that init appended.
            URL realUrl = new URL(configUrl);
            // 打开和URL之间的连接
            HttpsURLConnection conn = (HttpsURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 6000 ms applies to connecting and, separately, to each read.
            int timeout = 6000;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.connect();
            int code = AdMobNetworkBridge.httpUrlConnectionGetResponseCode(conn);
            if (code == 200) {
                AppConfig.getInstance().putInt("WarriorLtvAndEcpm", 2);
                InputStream inputStream = AdMobNetworkBridge.urlConnectionGetInputStream(conn);
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                String line;
                StringBuffer bs = new StringBuffer();
                while ((line = in.readLine()) != null) {
                    bs.append(line);
                }
                JSONObject backData = JSON.parseObject(bs.toString());
                // The body must hold an integer "code"; if it is missing, the exception is caught
                // and recorded as -3.
                int statusCode = (int) backData.get("code");
                if (statusCode == 200) {
                    AppConfig.getInstance().putInt("WarriorLtvAndEcpm", 3);
                    //成功
                    final String url = (String) backData.get("data");
                    if (AppConfig.getInstance().isDebug()) {
                        Log.e("WarriorAdEcpm", "config url -> " + url);
                    }
                    // The download runs on its own thread, so this thread ends right after
                    // starting it.
                    Thread fetchConfig = new Thread(new Runnable() {
                        public void run() {
                            fetchConfig(url);
                        }
                    });
                    fetchConfig.start();
                } else {
                    AppConfig.getInstance().putInt("WarriorLtvAndEcpm", -1);
                    //失败
                    Log.d("WarriorAdEcpm", "访问url报错 -> " + bs.toString());
                }

            } else {
                AppConfig.getInstance().putInt("WarriorLtvAndEcpm", -2);
                Log.d("WarriorAdEcpm", "访问url报错 : " + AdMobNetworkBridge.httpUrlConnectionGetResponseCode(conn));
            }
        } catch (Exception e) {
            Log.e("WarriorAdEcpm", e.getMessage().toString());
            AppConfig.getInstance().putInt("WarriorLtvAndEcpm", -3);
        }
    }

    //获取
    private void fetchConfig(String url) {

        // Second stage: 11 started, 12 HTTP 200, 13 parsed; -11 marks a bad HTTP status and -12 an
        // exception.
        AppConfig.getInstance().putInt("WarriorLtvAndEcpm", 11);
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpsURLConnection conn = (HttpsURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            int timeout = 6000;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.connect();
            int code = AdMobNetworkBridge.httpUrlConnectionGetResponseCode(conn);
            if (code == 200) {
                AppConfig.getInstance().putInt("WarriorLtvAndEcpm", 12);
                InputStream inputStream = AdMobNetworkBridge.urlConnectionGetInputStream(conn);
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                String line;
                StringBuffer bs = new StringBuffer();
                while ((line = in.readLine()) != null) {
                    bs.append(line);
                }
                //成功
                parseConfig(bs.toString());
                AppConfig.getInstance().putInt("WarriorLtvAndEcpm", 13);
            } else {
                AppConfig.getInstance().putInt("WarriorLtvAndEcpm", -11);
                Log.d("WarriorAdEcpm", "访问url报错 : " + AdMobNetworkBridge.httpUrlConnectionGetResponseCode(conn));
            }
        } catch (Exception e) {
            AppConfig.getInstance().putInt("WarriorLtvAndEcpm", -12);
            Log.e("WarriorAdEcpm", e.getMessage().toString());
        }
    }

    /**
     * Returns "0" before init. Otherwise the value is truncated to six decimals of its shortest
     * decimal form, e.g. 0.3 gives "0.300000".
     */
    public String getEcpmString(double price, String adunitId) {
        if (!initialized) {
            Log.e("WarriorAdEcpm", "not init yet");
            return "0";
        }
        Double ecpm = getEcpm(price, adunitId);
        if (ecpm == null) {
            Log.e("WarriorAdEcpm", "price is null");
            return "0";
        }
        BigDecimal big = BigDecimal.valueOf(ecpm);
        return big.setScale(6, RoundingMode.DOWN).toString();
    }

    /**
     * Truncates price toward zero at six decimals; a positive result is returned directly, e.g.
     * 1.23456789 gives 1.234567. A result of zero or less, e.g. 0.0000004, which truncates to
     * 0.000000, falls back to the value stored for adunitId, then to the one for "Other", and
     * finally to 0.0.
     */
    public Double getEcpm(double price, String adunitId) {
        try {
            BigDecimal big = BigDecimal.valueOf(price);
            big = big.setScale(6, RoundingMode.DOWN);
            if (big.doubleValue() <= 0) {
                if (ecpmByCountry.containsKey(adunitId)) {
                    return (Double) ecpmByCountry.get(adunitId);
                } else if (ecpmByCountry.containsKey("Other")) {
                    return (Double) ecpmByCountry.get("Other");
                } else {
                    return 0.0;
                }
            } else {
                return big.doubleValue();
            }
        } catch (Exception e) {
            Log.e("WarriorAdEcpm", "getEcpmToDouble error : " + e.getMessage());
            return 0.0;
        }
    }

    public Map getLtvConfig() {
        if (!initialized) {
            Log.e("WarriorAdEcpm", "not init yet");
            return null;
        }
        return ltvConfig;
    }

    /**
     * Needs init to have run, since both maps come from getters that return null before it.
     * Returns the event keys whose time window still covers online and whose threshold or count
     * condition is met.
     */
    public List getWhitelist(Long online, Double ltv, int time) {
        String deviceCode = DeviceInfo.getCountryCode();
        List whitelist = new ArrayList();
        Map ltvConfig = getLtvConfig();
        Map ltvNumConfig = getLtvNumConfig();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) ltvConfig).entrySet()) {
            // time is multiplied by 3600 before the comparison with online, e.g. time 24 gives
            // 86400, and events whose limit is below online are skipped.
            long rTime = (long) ((Map<String, Object>) entry.getValue()).get("time") * 3600;
            if (online <= rTime) {
                Integer maxTime = (Integer) ltvNumConfig.get(entry.getKey());
                // The device's country threshold takes precedence; "Other" is used only when the
                // country has no entry, and an event with neither is never added.
                if (((Map<String, Object>) entry.getValue()).containsKey(deviceCode)) {
                    // An event qualifies when its threshold is at most ltv or its count is at most
                    // time, e.g. threshold 0.5 with ltv 0.6 qualifies.
                    if ((double) ((Map<String, Object>) entry.getValue()).get(deviceCode) <= ltv
                            || maxTime <= time) {
                        whitelist.add(entry.getKey());
                    }
                } else {
                    if (((Map<String, Object>) entry.getValue()).containsKey("Other")) {
                        if ((double) ((Map<String, Object>) entry.getValue()).get("Other") <= ltv
                                || maxTime <= time) {
                            whitelist.add(entry.getKey());
                        }
                    }
                }
            }
        }
        return whitelist;
    }

    public Map getLtvNumConfig() {
        if (!initialized) {
            Log.e("WarriorAdEcpm", "not init yet");
            return null;
        }
        return ltvNumConfig;
    }

    /**
     * Later calls return at once, which also keeps configUrl from getting the query appended a
     * second time.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.context = context;
        ecpmByCountry = new ConcurrentHashMap();
        ltvConfig = new ConcurrentHashMap();
        ltvNumConfig = new ConcurrentHashMap();
        configUrl = configUrl + "?code=" + AppConfig.getInstance().getString("bi_ecpm_whitelist_code") + "&type=all";
        loadLocalConfig();
        // Remote results reach the maps later, so reads made right after init see only the asset
        // values.
        Thread fetchConfigUrl = new Thread(new Runnable() {
            public void run() {
                fetchConfigUrl();
            }
        });
        fetchConfigUrl.start();
    }
}
