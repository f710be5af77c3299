/*
 * The constructor body is empty, so none of its seventeen arguments is stored and every instance
 * has the same content.
 */
package request;

/**
 * The default options of an image request. The constructor takes the fifteen options, then a mask
 * of those left at their default and a marker.
 */
public final class RequestDefaults {
    public RequestDefaults(Object interceptorDispatcher, Object fetcherDispatcher, Object decoderDispatcher,
            Object transformationDispatcher, Object transitionFactory, Object precision, Object bitmapConfig,
            boolean allowHardware, boolean allowRgb565, Object placeholder, Object error, Object fallback,
            Object memoryCachePolicy, Object diskCachePolicy, Object networkCachePolicy, int mask, Object marker) {
    }
}
