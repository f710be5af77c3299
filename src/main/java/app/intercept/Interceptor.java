package app.intercept;

import app.http.ImageRequest;

import app.image.ImageSize;

import kotlin.coroutines.Continuation;

/**
 * intercept receives both the chain and a continuation. Its result type is left open as Object.
 */
public interface Interceptor {
    Object intercept(Chain chain, Continuation continuation);

    interface Chain {
        ImageRequest getRequest();
        ImageSize getSize();
    }
}
