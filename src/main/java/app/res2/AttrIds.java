/*
 * Holds fixed int constants in named groups, plus seven int arrays. The scalar constants are
 * compile-time values that Java inlines into callers, so an edit only takes effect once every
 * reader is recompiled.
 */
package app.res2;

public abstract class AttrIds {
    public static final int gridSpanCount = 16;
    public static final int gridSpanIndex = 17;
    public static final int gridSpanSize = 18;
    public static final int gridOrientation = 19;
    public static final int gridReverse = 20;
    /**
     * The mode values below are 0, 2 and 3; no constant in this group has the value 1.
     */
    public static final int gridMode = 22;
    public static final int gridMargin = 23;
    public static final int gridPadding = 24;
    public static final int gridModeAuto = 0;
    public static final int gridModeFixed = 2;
    public static final int gridModeFill = 3;
    /**
     * State values run from 0 to 6 with no gaps.
     */
    public static final int stateIdle = 0;
    public static final int stateLoading = 1;
    public static final int stateLoaded = 2;
    public static final int stateError = 3;
    public static final int stateEmpty = 4;
    public static final int stateRetry = 5;
    public static final int stateCancelled = 6;
    /**
     * The value 0 recurs in alignStart, anchorTop, displayInline, gridModeAuto and stateIdle, so a
     * bare int does not show which group it came from.
     */
    public static final int alignStart = 0;
    public static final int anchorTop = 0;
    public static final int anchorBottom = 1;
    public static final int displayInline = 0;
    public static final int displayBlock = 1;
    public static final int textSizeSmall = 8;
    public static final int textSizeMedium = 11;
    public static final int textSizeLarge = 13;
    public static final int elevationLow = 14;
    public static final int elevationHigh = 15;
    /**
     * Each array lists its entries in ascending order. 16842927 appears both here and in
     * styleableFourth.
     */
    public static final int styleableFirst[] = {
            16842927, 2130968683, 2130968684, 2130969138,
    };
    public static final int styleableSecond[] = {
            2130969633, 2130969635, 2130969646, 2130969647, 2130969658, 2130969659, 2130969663,
    };
    public static final int styleableThird[] = {
            2130969007, 2130969008,
    };
    public static final int styleableFourth[] = {
            16842927, 16843639,
    };
    public static final int styleableFifth[] = {
            16842754, 16842994, 16843087,
    };
    public static final int styleableSixth[] = {
            2130969632, 2130969634, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641,
            2130969642, 2130969643, 2130969644, 2130969645, 2130969648, 2130969649, 2130969650, 2130969651,
            2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969660, 2130969662,
            2130969664, 2130969665,
    };
    public static final int styleableSeventh[] = {
            2130968844,
    };
}
