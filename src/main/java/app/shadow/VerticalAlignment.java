/*
 * Four vertical positions, in ordinal order: top, center, baseline and bottom.
 */
package app.shadow;

public enum VerticalAlignment {
    TOP,
    CENTER,
    BASELINE,
    BOTTOM
}
