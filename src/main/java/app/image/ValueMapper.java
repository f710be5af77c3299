package app.image;

import kotlin.coroutines.Continuation;

/**
 * Turns a continuation into a value. Each implementation decides the result type.
 */
public interface ValueMapper {
    Object map(Continuation continuation);
}
