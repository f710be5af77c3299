/*
 * Resolves a request by name, first in plugins and then in loadedPlugins, and copies the found
 * descriptor's type, key and lazy flag into the request. It returns false after logging when
 * neither map has the name. loadPlugins must run first whenever a name is missing from plugins,
 * because loadedPlugins starts out null.
 */
package router;

import android.content.Context;

import cn.thinkingdata.android.utils.TDLog;

import java.util.HashMap;
import java.util.Map;

public abstract class PluginRouter {

    public static Map plugins = new HashMap();

    // 静态加载的插件
    public static Map loadedPlugins;

    /**
     * Replaces loadedPlugins with whatever PluginLoader.getPlugins returns.
     */
    public static synchronized void loadPlugins(Context context) {
        loadedPlugins = PluginLoader.getPlugins();
    }

    public static boolean route(PluginRequest request) {
        // 先从便携插件中查找
        PluginDescriptor descriptor = (PluginDescriptor) plugins.get(request.getName());
        // 然后从静态插件中查找
        if (descriptor == null) {
            descriptor = (PluginDescriptor) loadedPlugins.get(request.getName());
        }
        if (descriptor == null) {
            TDLog.e("ThinkingAnalytics.TRouter", "未找到插件：" + request.getName());
            return false;
        }
        request.setType(descriptor.getType());
        request.setKey(descriptor.getKey());
        request.setLazy(descriptor.isLazy());
        return true;
    }
}
