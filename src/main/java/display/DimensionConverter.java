package display;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dp and sp lengths to whole pixels for the given display metrics, rounding to the nearest pixel.
 */
public abstract class DimensionConverter {
    public static int dpToPx(int dp, DisplayMetrics metrics) {
        // At density 2.625, 10 dp is 26.25 px and rounds to 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int spToPx(int sp, DisplayMetrics metrics) {
        // sp also scales with the user's font size, so the result can differ from dpToPx.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
    }
}
