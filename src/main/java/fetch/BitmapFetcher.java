/*
 * Wraps an in-memory Bitmap in a BitmapDrawable built with the request Context's Resources, and
 * returns it as a memory-sourced DrawableResult with its flag false. DrawableFetcher, by contrast,
 * sets that flag only for converted vector drawables. BitmapFactory is the FetcherFactory entry
 * point that builds this fetcher.
 */
package fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.http.RequestOptions;
import loader.ImageLoader;
import source.DataSource;
import kotlin.coroutines.Continuation;

/**
 * A [Fetcher] that uses [Bitmap]s as its data source.
 */
public final class BitmapFetcher implements Fetcher {

    private final Bitmap bitmap;

    private final RequestOptions options;

    public BitmapFetcher(Bitmap bitmap, RequestOptions options) {
        this.bitmap = bitmap;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(options.getContext().getResources(), bitmap);
        return new DrawableResult(bitmapDrawable, false, DataSource.MEMORY);
    }

    public static final class BitmapFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, RequestOptions requestOptions, ImageLoader imageLoader) {
            // The cast throws ClassCastException for data that is not a Bitmap; imageLoader is
            // passed along but never used.
            return newFetcher((Bitmap) data, requestOptions, imageLoader);
        }

        public Fetcher newFetcher(Bitmap bitmap, RequestOptions requestOptions, ImageLoader imageLoader) {
            return new BitmapFetcher(bitmap, requestOptions);
        }

    }
}
