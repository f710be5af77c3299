package fetch;

import app.http.RequestOptions;
import loader.ImageLoader;
import kotlin.coroutines.Continuation;

/**
 * A class that fetches data into memory.
 */
public interface Fetcher {

    /**
     * Fetches the data.
     *
     * @return The fetch result.
     */

    Object fetch(Continuation continuation);

    /**
     * A factory that creates new instances of [Fetcher] if it can work with the associated data object.
     */
    interface FetcherFactory {

        /**
         * Create a new [Fetcher] if it supports this data type. Otherwise, return null.
         */
        Fetcher create(Object data, RequestOptions requestOptions, ImageLoader imageLoader);
    }
}
