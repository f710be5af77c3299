/*
 * Opens a file from the Context's AssetManager and returns it as a disk-sourced SourceResult, with
 * a MIME type derived from the path by ImageUtils and MimeTypeMap. UriFactory accepts only URIs
 * that ImageUtils.isAssetUri approves and returns null otherwise, which the FetcherFactory
 * contract allows for unsupported data. A failure to open the asset propagates unwrapped through
 * sneakyThrow.
 */
package fetch;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import okio.Okio;

import kotlin.collections.CollectionsKt;

import source.AssetMetadata;
import source.DataSource;
import source.Sources;

import app.http.RequestOptions;
import imageloader.ImageUtils;
import loader.ImageLoader;
import kotlin.coroutines.Continuation;

/**
 * A [Fetcher] that reads asset [Uri]s from the app's assets, dropping the first path segment.
 */
public final class UriFetcher implements Fetcher {


    private  final Uri uri;

    private  final RequestOptions options;

    public  UriFetcher(Uri uri, RequestOptions options) {
        this.uri = uri;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        try {
            // Drops the first path segment and joins the rest with "/"; the limit of -1 means
            // nothing is truncated. Example: segments [x, img, a.png] give "img/a.png", the path
            // relative to the assets root.
            String path = CollectionsKt.joinToString(CollectionsKt.drop(uri.getPathSegments(), 1), "/", "", "", -1, "...", null);
            // The opened stream is wrapped in a buffered okio source, and AssetMetadata carries
            // the same relative path with it.
            return new SourceResult(Sources.fromSource(Okio.buffer(Okio.source(options.getContext().getAssets().open(path))), options.getContext(), new AssetMetadata(path)),
                    ImageUtils.getMimeType(MimeTypeMap.getSingleton(), path),
                    DataSource.DISK);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final class UriFactory implements FetcherFactory{

        @Override
        public Fetcher create(Object data, RequestOptions requestOptions, ImageLoader imageLoader) {
            return newFetcher((Uri) data, requestOptions, imageLoader);
        }

        public Fetcher newFetcher(Uri uri, RequestOptions requestOptions, ImageLoader imageLoader) {
           boolean isAssetUri = ImageUtils.isAssetUri(uri);
            if (!isAssetUri) {
                return null;
            }
            return new UriFetcher(uri, requestOptions);
        }
    }
}
