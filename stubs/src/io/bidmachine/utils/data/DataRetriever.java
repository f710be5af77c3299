// Stand-in for BidMachine's DataRetriever (not served): typed reads from a map of values, each
// giving the default when the key is missing or holds another type.
package io.bidmachine.utils.data;

import java.util.Map;

import io.bidmachine.Function;

public class DataRetriever {
    private final Map<Object, Object> values;

    public DataRetriever(Map<Object, Object> values) {
        this.values = values;
    }

    private <T> T read(Object key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public boolean getBoolean(Object key, boolean defaultValue) {
        return read(key, Boolean.class, defaultValue);
    }

    public Boolean getBooleanOrNull(Object key, Boolean defaultValue) {
        return read(key, Boolean.class, defaultValue);
    }

    public double getDouble(Object key, double defaultValue) {
        return read(key, Double.class, defaultValue);
    }

    public Double getDoubleOrNull(Object key, Double defaultValue) {
        return read(key, Double.class, defaultValue);
    }

    public float getFloat(Object key, float defaultValue) {
        return read(key, Float.class, defaultValue);
    }

    public Float getFloatOrNull(Object key, Float defaultValue) {
        return read(key, Float.class, defaultValue);
    }

    public int getInteger(Object key, int defaultValue) {
        return read(key, Integer.class, defaultValue);
    }

    public Integer getIntegerOrNull(Object key, Integer defaultValue) {
        return read(key, Integer.class, defaultValue);
    }

    public String getStringOrNull(Object key, String defaultValue) {
        return read(key, String.class, defaultValue);
    }

    public Object getObjectOrNull(Object key, Object defaultValue) {
        return read(key, Object.class, defaultValue);
    }

    public Object getOrNull(Object key, Object defaultValue) throws Exception {
        return getObjectOrNull(key, defaultValue);
    }

    public Object getOrNullSafely(Object key, Object defaultValue, Function mapper) {
        try {
            Object value = values.get(key);
            return value != null ? mapper.apply(value) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
