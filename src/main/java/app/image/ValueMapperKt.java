/*
 * Factory that wraps an ImageSize in an ImageSizeValueMapper and returns it as the ValueMapper
 * interface type.
 */
package app.image;

public abstract class ValueMapperKt {
    public static final ValueMapper createValueMapper(ImageSize size) {
        return new ImageSizeValueMapper(size);
    }
}
