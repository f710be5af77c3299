/*
 * Immutable holder of one image request: the context, the target it draws into, the size resolver,
 * the precision and the Defined record of what the caller set. Every field is stored by reference
 * exactly as passed, with no null checks or defaults filled in here.
 */
package app.http;

import android.content.Context;

/**
 * An image request: what it draws into, how its size is found, and how exactly that size must be
 * met.
 */
public final class ImageRequest {
    public enum Precision {
        EXACT,
        INEXACT,
        AUTOMATIC
    }

    /**
     * The values the caller set itself; null where a default is used.
     */
    public static final class Defined {
        private final Object sizeResolver;

        public Defined(Object sizeResolver) {
            this.sizeResolver = sizeResolver;
        }

        public Object getSizeResolver() {
            return sizeResolver;
        }
    }

    private final Context context;
    private final Object target;
    /**
     * The field is typed as Object, so no particular resolver class is enforced.
     */
    private final Object sizeResolver;
    private final Precision precision;
    private final Defined defined;

    public ImageRequest(Context context, Object target, Object sizeResolver, Precision precision, Defined defined) {
        this.context = context;
        this.target = target;
        this.sizeResolver = sizeResolver;
        this.precision = precision;
        this.defined = defined;
    }

    public Context getContext() {
        return context;
    }

    public Object getTarget() {
        return target;
    }

    public Object getSizeResolver() {
        return sizeResolver;
    }

    public Precision getPrecision() {
        return precision;
    }

    public Defined getDefined() {
        return defined;
    }
}
