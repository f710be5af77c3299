/*
 * Immutable shadow description with x and y offsets, a radius and an int color, and value equality
 * over all four fields.
 */
package app.shadow;

public final class ShadowData {
    private final float offsetX, offsetY, radius;
    private final int color;

    public ShadowData(float offsetX, float offsetY, float radius, int color) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radius = radius;
        this.color = color;
    }

    public final int getColor() {
        return color;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final float getRadius() {
        return radius;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShadowData)) {
            return false;
        }
        ShadowData otherShadow = (ShadowData) other;
        // Float.compare counts NaN as equal to itself and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(offsetX, otherShadow.offsetX) != 0) {
            return false;
        }
        if (Float.compare(offsetY, otherShadow.offsetY) != 0) {
            return false;
        }
        if (Float.compare(radius, otherShadow.radius) != 0) {
            return false;
        }
        return color == otherShadow.color;
    }

    @Override
    public int hashCode() {
        // floatToIntBits agrees with the Float.compare equality above, so equal objects hash
        // alike; fields are folded with 31 in declaration order, e.g. all offsets and radius zero
        // with color 1 gives 1.
        return ((((Float.floatToIntBits(offsetX) * 31) + Float.floatToIntBits(offsetY)) * 31) +
                Float.floatToIntBits(radius)) * 31 + color;
    }

    @Override
    public String toString() {
        return "ShadowData(offsetX=" + offsetX + ", offsetY=" + offsetY +
                ", radius=" + radius + ", color=" + color + ")";
    }
}
