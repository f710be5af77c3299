/*
 * Describes a registered plugin by its type, lookup key and lazy flag; PluginRouter copies these
 * three values from a stored descriptor into a request.
 */
package router;

public class PluginDescriptor {

    // 插件类型
    private PluginType type;
    private String key;
    // 是否懒初始化
    private boolean lazy;

    public PluginDescriptor() {
    }

    /**
     * The name argument is not stored; PluginRequest keeps its own name.
     */
    public PluginDescriptor(PluginType type, String name, String key, boolean lazy) {
        this.type = type;
        this.key = key;
        this.lazy = lazy;
    }

    public static PluginDescriptor create(PluginType type, String name, String key, boolean lazy) {
        return new PluginDescriptor(type, name, key, lazy);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(PluginType pluginType) {
        this.type = pluginType;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public PluginType getType() {
        return type;
    }

    public boolean isLazy() {
        return lazy;
    }
}
