/*
 * Covers small helpers of the image loader: the shared on-disk image cache, okio file utilities,
 * immutable collection copies, the downsampling and placeholder rules of an ImageRequest, constant
 * conditions, error logging, and CallContinuation, which hands an okhttp call's outcome to a
 * coroutine continuation. The tests are independent of each other. Only call() does network I/O,
 * against StandInServer, and it blocks until the continuation resumes or its wait runs out.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.FileSystem;
import okio.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.ImageRequest;
import app.image.ImageSize;
import app.image.ViewTargetsKt;
import size.DisplaySizeResolver;
import size.ViewSizeResolver;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneImageCacheUnderTheCacheDir() {
        // Two calls return the same object, and its directory is image_cache under the context's
        // cache directory.
        assertSame(ImageCacheProvider.instance.getImageCache(context), ImageCacheProvider.instance.getImageCache(context));
        assertEquals(new File(context.getCacheDir(), "image_cache"), ImageCacheProvider.instance.getImageCache(context).getDirectory());
    }

    @Test
    public void deleteRecursivelyAndCreateFileIfMissing() throws IOException {
        FileSystem fs = FileSystem.SYSTEM;
        Path root = Path.get(folder.getRoot());
        fs.createDirectories(root.resolve("a/b"));
        // Creates c.txt inside the existing b and top.txt beside b. deleteRecursively then removes
        // everything under a, but a itself remains, since listing it still succeeds and returns an
        // empty list.
        FileSystemsKt.createFileIfMissing(fs, root.resolve("a/b/c.txt"));
        FileSystemsKt.createFileIfMissing(fs, root.resolve("a/top.txt"));
        assertTrue(fs.exists(root.resolve("a/b/c.txt")));
        FileSystemsKt.deleteRecursively(fs, root.resolve("a"));
        assertEquals(List.of(), fs.list(root.resolve("a")));
        // Deleting a path that does not exist completes without throwing.
        FileSystemsKt.deleteRecursively(fs, root.resolve("missing"));
    }

    @Test
    public void immutableCollectionsBySize() {
        assertEquals(List.of(), ImmutableCollectionsKt.immutableList(new ArrayList<>()));
        List<String> two = new ArrayList<>(List.of("a", "b"));
        List<?> copy = ImmutableCollectionsKt.immutableList(two);
        // The copy keeps [a, b] after "c" is added to the source, so immutableList copies rather
        // than wraps. A one-element result still rejects clear().
        two.add("c");
        assertEquals(List.of("a", "b"), copy);
        assertThrows(UnsupportedOperationException.class, () -> ImmutableCollectionsKt.immutableList(List.of("x")).clear());
        // One-entry and empty maps both come back equal to their source.
        assertEquals(Map.of("k", "v"), ImmutableCollectionsKt.immutableMap(new java.util.HashMap<>(Map.of("k", "v"))));
        assertEquals(Map.of(), ImmutableCollectionsKt.immutableMap(new java.util.HashMap<>()));
    }

    @Test
    public void downsamplingByPrecisionAndResolver() {
        ImageView view = new ImageView(context);
        ImageRequest.Defined none = new ImageRequest.Defined(null);
        // EXACT never downsamples and INEXACT always does. AUTOMATIC gives true for a
        // DisplaySizeResolver, and true for a ViewSizeResolver on the target's own view when
        // Defined holds a value. It gives false when the resolver measures a different view from
        // the target and Defined holds null.
        assertFalse(ImageRequestsKt.shouldDownsample(new ImageRequest(context, null, null, ImageRequest.Precision.EXACT, none)));
        assertTrue(ImageRequestsKt.shouldDownsample(new ImageRequest(context, null, null, ImageRequest.Precision.INEXACT, none)));
        assertTrue(ImageRequestsKt.shouldDownsample(new ImageRequest(context, null, new DisplaySizeResolver(), ImageRequest.Precision.AUTOMATIC, none)));
        assertTrue(ImageRequestsKt.shouldDownsample(new ImageRequest(context, ViewTargetsKt.createViewTarget(view, false),
                new ViewSizeResolver(view), ImageRequest.Precision.AUTOMATIC, new ImageRequest.Defined(new Object()))));
        assertFalse(ImageRequestsKt.shouldDownsample(new ImageRequest(context, ViewTargetsKt.createViewTarget(view, false),
                new ViewSizeResolver(new ImageView(context)), ImageRequest.Precision.AUTOMATIC, none)));
    }

    @Test
    public void placeholdersResolveInOrder() {
        ImageRequest request = new ImageRequest(context, null, null, ImageRequest.Precision.EXACT, null);
        Drawable given = new ColorDrawable(1);
        Drawable fallback = new ColorDrawable(2);
        // A given drawable wins over the resource id. An id of 0 yields null without using the
        // fallback, a null id yields the fallback, and a real id loads a drawable.
        assertSame(given, ImageRequestsKt.resolvePlaceholder(request, given, 5, fallback));
        assertNull(ImageRequestsKt.resolvePlaceholder(request, null, 0, fallback));
        assertSame(fallback, ImageRequestsKt.resolvePlaceholder(request, null, null, fallback));
        assertTrue(ImageRequestsKt.resolvePlaceholder(request, null, android.R.drawable.btn_default, fallback) != null);
    }

    @Test
    public void constantConditionsAndErrorLogging() {
        // The condition answers with its constant whatever the size, here 1×1.
        assertTrue(new ConstantCondition(true).matches(new ImageSize(1, 1)));
        assertFalse(new ConstantCondition(false).isEnabled());
        List<String> logged = new ArrayList<>();
        // The logger's level is 6. logError is expected to pass priority 6, which is
        // android.util.Log.ERROR, so the single entry reads "6 bad".
        Logger logger = new Logger() {
            public int getLevel() {
                return level;
            }

            public void log(String message, int priority, String tag, Throwable throwable) {
                logged.add(priority + " " + message);
            }

            int level = 6;
        };
        LoggerKt.logError(logger, "bad", null);
        assertEquals(List.of("6 bad"), logged);
    }

    /** Runs a real okhttp call to the stand-in server and hands its outcome to CallContinuation. */
    private Object call(String url, boolean cancelFirst) throws Exception {
        StandInServer.start();
        // resumeWith can run on okhttp's callback thread, so outcome is both the result holder and
        // the monitor that add, notifyAll and wait synchronize on.
        List<Object> outcome = new ArrayList<>();
        Continuation<Object> delegate = new Continuation<Object>() {
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object result) {
                synchronized (outcome) {
                    outcome.add(result);
                    outcome.notifyAll();
                }
            }
        };
        CancellableContinuationImpl<Object> continuation = new CancellableContinuationImpl<>(delegate, 1);
        continuation.initCancellability();
        // Asking for the result before any resume leaves the continuation suspended. A later
        // resume is then passed on to delegate, which records it in outcome.
        continuation.getResult();
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory(), okhttp3.internal.platform.Platform.get().platformTrustManager())
                .build();
        Call httpCall = client.newCall(new Request.Builder().url(url).build());
        CallContinuation callback = new CallContinuation(httpCall, continuation);
        // In the cancel case the callback is invoked with null before the request is queued. The
        // test expects no outcome afterwards, so the wait is cut to 500 ms.
        if (cancelFirst) {
            callback.invoke(null);
        }
        httpCall.enqueue(callback);
        synchronized (outcome) {
            long end = System.currentTimeMillis() + (cancelFirst ? 500 : 10_000);
            while (outcome.isEmpty() && System.currentTimeMillis() < end) {
                outcome.wait(100);
            }
        }
        // Null means nothing resumed within the wait.
        return outcome.isEmpty() ? null : outcome.get(0);
    }

    @Test
    public void callContinuationResumesWithTheResponseOrTheFailure() throws Exception {
        Object response = call("https://config.example/ServerLink/whitelist", false);
        // A success resumes with the Response itself, which is closed so its connection is
        // released.
        assertEquals(200, ((Response) response).code());
        ((Response) response).close();
        // Port 1 on loopback refuses the connection, so the continuation resumes with a
        // Result.Failure wrapping an IOException.
        Object failure = call("https://127.0.0.1:1/", false);
        assertTrue(((Result.Failure) failure).exception instanceof IOException);
        assertNull(call("https://config.example/ServerLink/whitelist", true));
    }
}
