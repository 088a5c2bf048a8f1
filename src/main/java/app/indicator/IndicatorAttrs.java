/*
 * Holds the attribute id arrays that IndicatorStyle hands to its three constants, one array per
 * style.
 */
package app.indicator;

public abstract class IndicatorAttrs {
    /**
     * The arrays hold nine, nine and seven entries and share several ids; each is reached through
     * the attrs field of its style.
     */
    public static final int[] springAttrs = {
            2130969014,
            2130969015,
            2130969016,
            2130969017,
            2130969018,
            2130969019,
            2130969022,
            2130969552,
            2130969593,
    };

    public static final int[] defaultAttrs = {
            2130968988,
            2130969014,
            2130969015,
            2130969016,
            2130969018,
            2130969019,
            2130969020,
            2130969021,
            2130969686
    };

    public static final int[] wormAttrs = {
            2130969014,
            2130969015,
            2130969016,
            2130969018,
            2130969019,
            2130969020,
            2130969021,
    };
}
