package ads.adapter;

import java.math.BigDecimal;

/**
 * Adds revenue to the ROAS caches, which AdRevenueTracker keeps as floats in preferences.
 */
public abstract class RoasCalculator {

    /**
     * Sums the short decimal forms of both values (as String.valueOf writes them), then rounds
     * the sum to a float once.
     */
    public static float add(float cache, double revenue) {
        // Widening 0.1f directly gives 0.10000000149011612, while "0.1" plus "0.2" gives exactly
        // 0.3. NaN or infinite input throws NumberFormatException.
        return new BigDecimal(String.valueOf(cache)).add(new BigDecimal(String.valueOf(revenue))).floatValue();
    }
}
