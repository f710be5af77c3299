/*
 * Lists the plugin call kinds; fromCode maps 0 to PROVIDER, 1 to PLUGIN and any other code to
 * UNKNOWN.
 */
package router;

/**
 * 定义支持的插件调用类型
 */
public enum PluginType {

    PROVIDER,
    PLUGIN,
    UNKNOWN;

    public static PluginType fromCode(int pluginType) {
        switch (pluginType) {
            case 0:
                return PROVIDER;
            case 1:
                return PLUGIN;
            default:
                return UNKNOWN;
        }
    }
}
