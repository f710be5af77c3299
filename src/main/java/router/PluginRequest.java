/*
 * Builds a plugin call: a name, a target and a map of parameters filled through chained put
 * methods. Before execution PluginRouter.route matches the name and fills the inherited type, key
 * and lazy fields. execute hands the request and a context to RouteInvoker's shared instance.
 */
package router;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PluginRequest extends PluginDescriptor {

    private String name;
    private String target;
    /**
     * Writes to the same key overwrite earlier values; putInt stores the value boxed as an
     * Integer.
     */
    public Map params = new HashMap();

    public PluginRequest(String name) {
        this.name = name;
    }

    public PluginRequest putString(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PluginRequest putInt(String key, int value) {
        params.put(key, value);
        return this;
    }

    public PluginRequest putObject(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public PluginRequest setTarget(String target) {
        this.target = target;
        return this;
    }

    public String getTarget() {
        return this.target;
    }

    public String getName() {
        return name;
    }

    /**
     * Runs the request with a null context.
     */
    public Object run() {
        return execute(null);
    }

    public Object execute(Context context) {
        return RouteInvoker.getInstance().invoke(context, this);
    }

}
