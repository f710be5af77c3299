package app.image;

import app.response.Response2;

/**
 * Turns a Response2 into a value. Each implementation decides the result type.
 */
public interface ValueMapper {
    Object map(Response2 response);
}
