/*
 * Package-private ValueMapper over a fixed ImageSize; the size is never recomputed.
 */
package app.image;

import kotlin.coroutines.Continuation;

/**
 * Answers the size it was built around.
 */
final class ImageSizeValueMapper implements ValueMapper {
    private final ImageSize size;

    ImageSizeValueMapper(ImageSize size) {
        this.size = size;
    }

    @Override
    public Object map(Continuation continuation) {
        return size;
    }
}
