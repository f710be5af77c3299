/*
 * getPlugins builds a new empty HashMap on every call, so entries put into it are not kept.
 */
package router;

import java.util.HashMap;
import java.util.Map;

/**
 * The statically loaded plugins, name to PluginDescriptor. This build compiles none in, so plugins
 * are registered at run time in PluginRouter.plugins.
 */
public abstract class PluginLoader {
    public static Map getPlugins() {
        return new HashMap();
    }
}
