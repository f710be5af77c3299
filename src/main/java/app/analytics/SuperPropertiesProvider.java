/*
 * Supplies the JSONObject that ThinkingTracker registers as dynamic super properties.
 */
package app.analytics;

import org.json.JSONObject;

public interface SuperPropertiesProvider {
    JSONObject getSuperProperties();
}
