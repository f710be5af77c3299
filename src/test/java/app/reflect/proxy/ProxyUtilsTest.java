/*
 * Covers ProxyUtils: wrapping an object in an InvocationHandler, building a proxy from it,
 * unwrapping the handler again, finding a method by signature in another class loader, and reading
 * flags from a list. The proxy tests show that calls pass through to the wrapped object and that
 * its exceptions come out unchanged. The flag test changes Build.TYPE to show that a flag ending
 * in ":dev" counts only on debug builds.
 */
package app.reflect.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProxyUtilsTest {
    @Test
    public void aProxyDelegatesToTheWrappedObject() throws Exception {
        Callable<String> target = () -> "answer";
        InvocationHandler handler = ProxyUtils.wrapInHandler(target);
        Callable<?> proxy = (Callable<?>) ProxyUtils.createProxy(Callable.class, handler);
        assertEquals("answer", proxy.call());
        // unwrap gives back the exact wrapped instance, not a copy.
        assertSame(target, ProxyUtils.unwrap(handler));
        // A handler wrapping null yields no proxy, and unwrapping null gives null rather than
        // throwing.
        assertNull(ProxyUtils.createProxy(Callable.class, ProxyUtils.wrapInHandler(null)));
        assertNull(ProxyUtils.unwrap(null));
    }

    @Test
    public void theTargetsExceptionIsRethrownAsItIs() {
        Callable<String> failing = () -> {
            throw new IllegalStateException("boom");
        };
        Callable<?> proxy = (Callable<?>) ProxyUtils.createProxy(Callable.class, ProxyUtils.wrapInHandler(failing));
        // The IllegalStateException comes out as itself, not wrapped in an
        // UndeclaredThrowableException or InvocationTargetException, and it keeps its message.
        assertEquals("boom", assertThrows(IllegalStateException.class, proxy::call).getMessage());
    }

    @Test
    public void resolveMethodFindsTheSameSignatureInTheLoader() throws Exception {
        Method size = List.class.getMethod("size");
        assertEquals(size, ProxyUtils.resolveMethod(size, ClassLoader.getSystemClassLoader()));
        Method hidden = ProxyUtilsTest.class.getMethod("resolveMethodFindsTheSameSignatureInTheLoader");
        // A loader with a null parent sees only bootstrap classes, so this test class is not found
        // there and resolveMethod throws ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> ProxyUtils.resolveMethod(hidden, new ClassLoader(null) {
        }));
    }

    @Test
    public void aDevFlagCountsOnlyOnDebugBuilds() {
        List<String> flags = List.of("plain", "x:dev");
        assertTrue(ProxyUtils.isFlagEnabled(flags, "plain"));
        ReflectionHelpers.setStaticField(android.os.Build.class, "TYPE", "user");
        // On a "user" build the entry "x:dev" does not match "x", while on "userdebug" it does;
        // the unsuffixed "plain" matches by its name alone.
        assertFalse(ProxyUtils.isFlagEnabled(flags, "x"));
        ReflectionHelpers.setStaticField(android.os.Build.class, "TYPE", "userdebug");
        assertTrue(ProxyUtils.isFlagEnabled(flags, "x"));
    }
}
