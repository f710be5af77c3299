/*
 * Subclasses decide the match, and the constructor keeps nothing.
 */
package imageloader;

import app.image.ImageSize;

/**
 * A condition on the size an image is loaded at.
 */
abstract class SizeCondition {
    SizeCondition(Object marker) {
    }

    public abstract boolean matches(ImageSize size);

    public abstract boolean isEnabled();
}
