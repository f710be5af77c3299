/*
 * Helpers shared by the tests: clearing singletons by reflection, running the Robolectric main
 * looper until a condition holds, editing AppConfig settings in place, and reading captured logs.
 * Tests call await with a real condition to wait for a callback, and with a condition that is
 * always true to run the queued main-looper work once.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/**
 * Helpers for tests of the library's singletons, background threads and logging stand-ins.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Drops each class's shared instance, as a new process would. */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                // Only static, non-final fields whose declared type is the class itself are
                // cleared, so constants and other statics survive. A static final field would
                // reject set here.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before the first check, so a condition that already holds still
            // lets pending work run once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short sleep lets background threads progress between passes.
            Thread.sleep(10);
        }
    }

    /** Sets one of AppConfig's settings, as another warrior_config.json would. */
    @SuppressWarnings("unchecked")
    public static void setting(String key, String value) throws Exception {
        Field values = config.AppConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        ((java.util.Map<String, String>) values.get(config.AppConfig.getInstance())).put(key, value);
    }

    /** What a stand-in logged under this tag, one message a line. */
    public static String logs(String tag) {
        // Messages are joined with newlines, in logged order; a tag with no logs gives an empty
        // string.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }
}
