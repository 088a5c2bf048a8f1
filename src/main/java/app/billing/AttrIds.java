/*
 * Groups three public static int arrays of fixed values: twenty-one entries in themeAttrs, one in
 * dimAttrs and two in colorAttrs.
 */
package app.billing;

public abstract class AttrIds {
    public static final int[] themeAttrs = {2130968578, 2130968579, 2130968616, 2130968617, 2130968632, 2130968684,
            2130968993, 2130969219, 2130969616, 2130969632, 2130969685, 2130969741, 2130969810, 2130969817, 2130969818,
            2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969907};
    public static final int[] dimAttrs = {2130969905};
    public static final int[] colorAttrs = {2130969903, 2130969904};
}
