/*
 * Immutable width and height pair, stored without checks; ImageSizeValueMapper hands an instance
 * back unchanged.
 */
package app.image;

/**
 * The width and height an image is loaded at.
 */
public final class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
