/*
 * Exercises four fetchers that turn an in-memory Bitmap, a Drawable, a ByteBuffer or an asset Uri
 * into a fetch result, each built through its factory with one shared RequestOptions. The fetchers
 * that yield a picture return a DrawableResult, whose sampled flag tells whether the image was
 * re-rendered. The fetchers that yield bytes return a SourceResult carrying a mime type, metadata
 * and a data source. Every fetch here is given null as its argument.
 */
package fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.RequestOptions;
import source.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FetchersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The target size is 8 by 6 with ARGB_8888. The vector test reads those two numbers back as
     * the width and height of the raster it gets.
     */
    private final RequestOptions options = new RequestOptions(context, 8, 6, Bitmap.Config.ARGB_8888, false);

    @Test
    public void aBitmapIsWrappedFromMemory() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        DrawableResult result = (DrawableResult) new BitmapFetcher.BitmapFactory().create(bitmap, options, null).fetch(null);
        assertSame(bitmap, ((BitmapDrawable) result.getDrawable()).getBitmap());
        assertFalse(result.isSampled());
        assertSame(DataSource.MEMORY, result.getDataSource());
    }

    @Test
    public void aVectorDrawableIsRasterisedToTheOptionsSizeAndOthersPassThrough() {
        // A VectorDrawable has no fixed pixels, so it is drawn into a new 8×6 bitmap and flagged
        // as sampled. The ColorDrawable further down comes back as the same object, unsampled.
        DrawableResult vector = (DrawableResult) new DrawableFetcher.DrawableFactory().create(new VectorDrawable(), options, null).fetch(null);
        Bitmap raster = ((BitmapDrawable) vector.getDrawable()).getBitmap();
        assertEquals(8, raster.getWidth());
        assertEquals(6, raster.getHeight());
        assertTrue(vector.isSampled());

        Drawable plain = new ColorDrawable(0xff00ff00);
        // Built directly with its constructor rather than through DrawableFactory; the
        // pass-through result is the same either way.
        DrawableResult passed = (DrawableResult) new DrawableFetcher(plain, options).fetch(null);
        assertSame(plain, passed.getDrawable());
        assertFalse(passed.isSampled());
    }

    @Test
    public void aByteBufferIsCopiedAndItsPositionReset() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap("image".getBytes(StandardCharsets.UTF_8));
        // From position 2 of "image", only "age" (3 bytes) remains. The result holds exactly those
        // bytes, and the test then expects the caller's buffer position to read 0.
        buffer.position(2);
        SourceResult result = (SourceResult) new ByteBufferFetcher.ByteBufferFactory().create(buffer, options, null).fetch(null);
        assertEquals(0, buffer.position());
        assertEquals("age", result.getSource().getSource().readUtf8());
        // Raw bytes carry no declared type, so the result's mime type stays null and its source is
        // MEMORY.
        assertNull(result.getMimeType());
        assertSame(DataSource.MEMORY, result.getDataSource());
    }

    @Test
    public void anAssetUriIsReadFromTheAssetsWithItsMimeType() throws Exception {
        Uri asset = Uri.parse("file:///android_asset/ecpm_config.json");
        SourceResult result = (SourceResult) new UriFetcher.UriFactory().create(asset, options, null).fetch(null);
        assertTrue(result.getSource().getSource().readUtf8().contains("ecpmByCountryAndroidValue"));
        assertEquals("ecpm_config.json", result.getSource().getMetadata().getPath());
        assertEquals("application/json", result.getMimeType());
        assertSame(DataSource.DISK, result.getDataSource());
        // Only asset URIs are accepted. For an https URI, the factory returns null instead of
        // building a fetcher.
        assertNull(new UriFetcher.UriFactory().create(Uri.parse("https://example.com/a.png"), options, null));
    }
}
