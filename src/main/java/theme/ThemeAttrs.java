package theme;

/**
 * Attribute resource ids, in styleable order.
 */
public abstract class ThemeAttrs {
    /**
     * The order of these ids matters, because styleable indexes refer to positions in this array.
     */
    public static final int[] attributeIds = {2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969506,
            2130969596, 2130969597};
}
