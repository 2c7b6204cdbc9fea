package ads.adapter;

import java.math.BigDecimal;

/**
 * Adds an ad's revenue to a ROAS cache that is kept as a float in preferences. The sum is taken
 * in decimal from the float's short form, so repeated small amounts do not drift.
 */
public abstract class RoasCalculator {

    public static float add(float cache, double revenue) {
        return new BigDecimal(String.valueOf(cache)).add(BigDecimal.valueOf(revenue)).floatValue();
    }
}
