/*
 * Three fixed indicator presets, each bundling a float radius, an attribute id array from
 * IndicatorAttrs and four integer sizes exposed as public final fields.
 */
package app.indicator;

public enum IndicatorStyle {
    DEFAULT(8.0f, IndicatorAttrs.defaultAttrs, 2, 4, 5, 3),
    SPRING(4.0f, IndicatorAttrs.springAttrs, 1, 4, 5, 2),
    WORM(4.0f, IndicatorAttrs.wormAttrs, 1, 3, 4, 2);
    public final float radius;
    public final int[] attrs;
    public final int strokeWidth;
    public final int dotWidth;
    public final int dotHeight;
    public final int dotPadding;

    /**
     * Arguments map in field order, e.g. WORM sets strokeWidth 1, dotWidth 3, dotHeight 4 and
     * dotPadding 2.
     */
    IndicatorStyle(float radius, int[] attrs, int strokeWidth, int dotWidth, int dotHeight, int dotPadding) {
        this.radius = radius;
        this.attrs = attrs;
        this.strokeWidth = strokeWidth;
        this.dotWidth = dotWidth;
        this.dotHeight = dotHeight;
        this.dotPadding = dotPadding;
    }

}
