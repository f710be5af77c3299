package app.reflect.proxy;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public abstract class ProxyUtils {

    /**
     * True only on eng or userdebug platform builds.
     */
    private static boolean isDebugBuild() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }

    /**
     * The plain name always counts. The ":dev" form counts only on debug builds. For example,
     * {"x:dev"} enables "x" on userdebug but not on user builds.
     */
    public static boolean isFlagEnabled(Collection enabledFlags, String flag) {
        return enabledFlags.contains(flag)
                || (isDebugBuild() && enabledFlags.contains(flag + ":dev"));
    }

    /**
     * Null in gives null out, and createProxy then also returns null.
     */
    public static InvocationHandler wrapInHandler(final Object object) {
        return object != null ? new DelegatingInvocationHandler(object) : null;
    }

    /**
     * Wrapper of an object that delegates method calls to it, resolving each called method in the
     * classloader that loaded the object's class.
     */
    private static class DelegatingInvocationHandler implements InvocationHandler {

        private final Object target;

        public DelegatingInvocationHandler(Object target) {
            this.target = target;
        }

        public Object getTarget() {
            return target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Look the method up again in the classloader of the target's class.
            ClassLoader invocationClassLoader = target.getClass().getClassLoader();
            try {
                // The lookup runs again on every call. The proxy's Method may belong to a class
                // from another loader, and invoking it on target directly would then fail.
                Method invocation = resolveMethod(method, invocationClassLoader);
                return invocation.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrap the reflection wrapper and rethrow as-is.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Couldn't complete the reflection lookup.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }

    /**
     * Resolves the equivalent of {@code in} available in {@code classLoader}, looking for a method
     * with the same name and parameter types as {@code in} but declared by the class with the same
     * name that was loaded by {@code classLoader}.
     *
     * @throws ClassNotFoundException If the declaring class of {@code in} cannot be found in
     *                                {@code classLoader}.
     * @throws NoSuchMethodException  If the method with the same signature as {@code in} cannot be
     *                                found.
     */
    public static Method resolveMethod(Method in, ClassLoader classLoader)
            throws ClassNotFoundException, NoSuchMethodException {
        // Loads and initializes the class in that loader if needed. getDeclaredMethod finds only
        // methods declared on that class, not inherited ones.
        Class<?> declaringClass = Class.forName(in.getDeclaringClass().getName(), true,
                classLoader);
        return declaringClass.getDeclaredMethod(in.getName(), in.getParameterTypes());
    }

    /**
     * Retrieves the object that an invocation handler delegates to, if the handle is an instance of
     * {@link DelegatingInvocationHandler}. Throws an {@link ClassCastException} otherwise.
     */
    public static Object unwrap(InvocationHandler handler) {
        // Null in gives null out.
        return handler == null ? null : ((DelegatingInvocationHandler) handler).getTarget();
    }

    /**
     * Creates a new instance of an interface class that delegates to the supplied handler.
     *
     * @param interfaceClass Interface for which the proxy is to be created.
     * @param handler        Invocation handler of method calls to the proxy instance.
     * @return A proxy instance implementing {@code interfaceClass} or {@code null} if handler is
     * {@code null}.
     */
    public static Object createProxy(Class interfaceClass, InvocationHandler handler) {
        // The proxy class is defined in this utility's class loader, so interfaceClass must be
        // visible from that loader.
        return handler == null ? null
                : interfaceClass.cast(
                        Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(),
                                new Class[]{interfaceClass}, handler));
    }

}
