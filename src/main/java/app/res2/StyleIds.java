/*
 * Two fixed style ID constants, inlined into callers at compile time.
 */
package app.res2;

public abstract class StyleIds {
    public static final int primaryStyle = 2131886262;
    public static final int secondaryStyle = 2131886263;
}
