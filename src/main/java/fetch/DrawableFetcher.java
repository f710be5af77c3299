/*
 * Returns a Drawable as a memory-sourced DrawableResult, rasterizing vector drawables first. For
 * vector input, DrawableConverter draws it into a Bitmap using the request's size, config and
 * hardware setting, and the Bitmap is wrapped in a BitmapDrawable. Other drawables pass through as
 * the same object. The result's flag records whether that conversion happened. DrawableFactory
 * casts the data to Drawable and builds the fetcher.
 */
package fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.http.RequestOptions;
import imageloader.DrawableConverter;
import imageloader.ImageUtils;
import loader.ImageLoader;
import source.DataSource;
import kotlin.coroutines.Continuation;

public final class DrawableFetcher implements Fetcher{

    private final Drawable drawable;

    private final RequestOptions options;

    public DrawableFetcher(Drawable drawable, RequestOptions options) {
        this.drawable = drawable;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        boolean isVectorDrawable = ImageUtils.isVectorDrawable(drawable);
        Drawable fetched;
        if (isVectorDrawable) {
            // Width, height, bitmap config and the hardware flag are all taken from
            // RequestOptions. The Context's Resources, passed to BitmapDrawable on the next line,
            // set the wrapper's target density.
            Bitmap bitmap = DrawableConverter.instance.toBitmap(drawable, options.getWidth(), options.getHeight(), options.getConfig(), options.getAllowHardware());
            fetched = new BitmapDrawable(options.getContext().getResources(), bitmap);
        } else {
            fetched = drawable;
        }
        return new DrawableResult(fetched,
                isVectorDrawable,
                DataSource.MEMORY);
    }

    public static final class DrawableFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, RequestOptions requestOptions, ImageLoader imageLoader) {
            // The cast throws ClassCastException for data that is not a Drawable.
            return newFetcher((Drawable) data, requestOptions, imageLoader);
        }

        public Fetcher newFetcher(Drawable drawable, RequestOptions requestOptions, ImageLoader imageLoader) {
            return new DrawableFetcher(drawable, requestOptions);
        }
    }
}
