package app.ranges;

/**
 * Range clamps for floats.
 */
public abstract class RangeUtils {
    /**
     * The value limited to [min, max].
     */
    public static final float clamp(float value, float min, float max) {
        // NaN fails both tests and comes back as NaN. When min is greater than max, the result is
        // min.
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * The value, or min when it is smaller.
     */
    public static final float atLeast(float value, float min) {
        return value < min ? min : value;
    }
}
