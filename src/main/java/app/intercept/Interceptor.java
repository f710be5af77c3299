package app.intercept;

import app.http.HttpRequest;

import app.image.ImageSize;

import app.response.Response2;

/**
 * intercept receives both the chain and a response. Its result type is left open as Object.
 */
public interface Interceptor {
    Object intercept(Chain chain, Response2 response2);

    interface Chain {
        HttpRequest getRequest();
        ImageSize getSize();
    }
}
