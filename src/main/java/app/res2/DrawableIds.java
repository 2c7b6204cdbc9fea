/*
 * A single fixed drawable ID constant, inlined into callers at compile time.
 */
package app.res2;

public abstract class DrawableIds {
    public static final int placeholderDrawable = 2131099821;
}
