/*
 * Loads a string map once from an asset and serves it through getString, which turns a missing key
 * into "". isDebug reads one key of that map, and putInt writes progress steps into the same map.
 * Because progress and configuration share one map, a tag equal to a config key overwrites that
 * key.
 */
package config;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the library, read once from the asset warrior_config.json, a flat JSON object of
 * strings. Fetch progress steps are kept beside them under their tag.
 */
public class AppConfig {
    private static AppConfig instance;
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        StringBuilder sb = new StringBuilder();
        // Lines are joined without separators, which JSON tolerates because its strings cannot
        // hold raw line breaks.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open("warrior_config.json"), "UTF-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            JSONObject config = JSON.parseObject(sb.toString());
            for (Map.Entry<String, Object> entry : config.entrySet()) {
                // Non-string values are stringified: 1 becomes "1", true becomes "true", and a
                // nested object becomes its JSON text.
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } catch (Exception e) {
            // A missing asset or bad JSON is only logged. The map keeps whatever it held before,
            // so after a first failed init getString answers "" for every key.
            Log.e("WarriorConfig", "warrior_config.json: " + e.getMessage());
        }
    }

    /**
     * Never null: an unset key gives "".
     */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean isDebug() {
        // Only the exact string "1" turns debug on: {"warrior_debug":1} does, while "true" does
        // not.
        return getString("warrior_debug").equals("1");
    }

    /**
     * Records the progress step of a fetch under its tag, readable with getString(tag).
     */
    public void putInt(String key, int step) {
        values.put(key, String.valueOf(step));
        if (isDebug()) {
            // The tag itself is used as the log tag. For example, putInt("fetch", 3) logs "step 3"
            // under "fetch", and getString("fetch") then gives "3".
            Log.d(key, "step " + step);
        }
    }
}
