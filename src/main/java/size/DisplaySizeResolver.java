package size;

/**
 * Sizes an image to the display.
 */
public final class DisplaySizeResolver {
}
