package units;

/**
 * The unit a length is given in: pixels, scale-independent pixels or density-independent pixels.
 */
public enum LengthUnit {
    /**
     * PX is physical pixels; SP also follows the user's font size setting.
     */
    PX,
    SP,
    DP,
}
