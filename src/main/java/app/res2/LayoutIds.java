/*
 * Three fixed layout ID constants, inlined into callers at compile time.
 */
package app.res2;

public abstract class LayoutIds {
    public static final int itemLayout = 2130968975;
    public static final int itemLayoutSmall = 2130968976;
    public static final int itemLayoutLarge = 2130968977;
}
