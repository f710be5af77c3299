/*
 * Tests PluginRouter, which looks up a PluginRequest's name among PluginDescriptors, copies the
 * match into the request, then calls a target method or builds an instance. Descriptors live in
 * two static maps: plugins, filled directly by these tests, and loadedPlugins, filled by
 * loadPlugins. Both outlive a test instance, so plugins is cleared after every test.
 */
package router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PluginRouterTest {
    /**
     * The class is public with an implicit no-argument constructor, and its greet takes a Context
     * and a Map. That is the shape execute invokes once setTarget names the method.
     */
    public static class Greeter {
        public Object greet(Context context, Map params) {
            return "hello " + params.get("who");
        }
    }

    @After
    public void tearDown() {
        PluginRouter.plugins.clear();
    }

    @Test
    public void aRegisteredPluginIsRoutedAndRun() {
        PluginRouter.loadPlugins(RuntimeEnvironment.getApplication());
        PluginRouter.plugins.put("greeter", PluginDescriptor.create(PluginType.PLUGIN, "greeter", Greeter.class.getName(), false));
        // putString fills the params map and execute hands it to greet with the application
        // context, so "who" becomes "game".
        Object result = new PluginRequest("greeter").putString("who", "game").setTarget("greet").execute(RuntimeEnvironment.getApplication());
        assertEquals("hello game", result);
    }

    @Test
    public void aProviderRunAnswersTheInstance() {
        PluginRouter.loadPlugins(RuntimeEnvironment.getApplication());
        PluginRouter.plugins.put("greeter", PluginDescriptor.create(PluginType.PROVIDER, "greeter", Greeter.class.getName(), true));
        // For a PROVIDER, run returns a new instance of the class instead of calling a method on
        // it.
        assertTrue(new PluginRequest("greeter").run() instanceof Greeter);
    }

    @Test
    public void aRegisteredPluginShadowsAStaticOneAndAMissLeavesTheRequest() {
        PluginRouter.loadPlugins(RuntimeEnvironment.getApplication());
        PluginRouter.loadedPlugins.put("p", PluginDescriptor.create(PluginType.PROVIDER, "p", "static.Key", false));
        PluginRouter.plugins.put("p", PluginDescriptor.create(PluginType.PLUGIN, "p", "dynamic.Key", true));
        PluginRequest request = new PluginRequest("p");
        // The entry in plugins wins over loadedPlugins for the same name, and route copies its
        // key, type and lazy flag into the request.
        assertTrue(PluginRouter.route(request));
        assertEquals("dynamic.Key", request.getKey());
        assertSame(PluginType.PLUGIN, request.getType());
        assertTrue(request.isLazy());

        PluginRequest miss = new PluginRequest("nothing");
        // An unknown name returns false and leaves the key null. Running the request then returns
        // null, and the miss is logged under the router's tag.
        assertFalse(PluginRouter.route(miss));
        assertNull(miss.getKey());
        assertNull(miss.run());
        assertTrue(TestSupport.logs("ThinkingAnalytics.TRouter").contains("未找到插件：nothing"));
    }

    @Test
    public void fromCodeMapsZeroAndOneAndAnythingElseIsUnknown() {
        // Only codes 0 and 1 map to a real type; any other code is UNKNOWN.
        assertSame(PluginType.PROVIDER, PluginType.fromCode(0));
        assertSame(PluginType.PLUGIN, PluginType.fromCode(1));
        assertSame(PluginType.UNKNOWN, PluginType.fromCode(-1));
    }
}
