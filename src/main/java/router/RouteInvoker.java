/*
 * Single shared invoker that lets PluginRouter.route decide first and only then uses reflection.
 */
package router;

import android.content.Context;

import cn.thinkingdata.android.utils.TDLog;

import java.util.Map;

/**
 * Runs a request: routes it, makes an instance of the class its key names, and for a PLUGIN with a
 * target calls that method with the context and the request's params. Answers the method's result,
 * else the instance; null on a miss or an error.
 */
public final class RouteInvoker {
    private static final RouteInvoker instance = new RouteInvoker();

    public static RouteInvoker getInstance() {
        return instance;
    }

    public Object invoke(Context context, PluginRequest request) {
        if (!PluginRouter.route(request)) {
            return null;
        }
        try {
            // The key must name a class with a no-argument constructor, and a new instance is made
            // on every call.
            Object plugin = Class.forName(request.getKey()).getDeclaredConstructor().newInstance();
            if (request.getType() == PluginType.PLUGIN && request.getTarget() != null) {
                // getMethod finds only a public method taking exactly (Context, Map). A void or
                // null-returning target also yields null, the same as a failure.
                return plugin.getClass().getMethod(request.getTarget(), Context.class, Map.class).invoke(plugin, context, request.params);
            }
            return plugin;
        } catch (Exception e) {
            TDLog.e("ThinkingAnalytics.TRouter", "插件调用失败：" + request.getName() + " " + e);
            return null;
        }
    }
}
