package app.numeric;

/**
 * Narrowing conversions that saturate: a value beyond the target type's range becomes its nearest bound,
 * and NaN becomes 0. Fractions are dropped, as a cast drops them.
 */
abstract class NumericBase extends BaseMarker
{
    static int clampInt(int i)
    {
        return i;
    }

    static int clampLongToInt(long l)
    {
        // Example: 3_000_000_000L gives Integer.MAX_VALUE, and -3_000_000_000L gives
        // Integer.MIN_VALUE.
        return l > Integer.MAX_VALUE ? Integer.MAX_VALUE : (l < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) l);
    }

    // Java's narrowing of double and float to int and long already saturates and maps NaN to 0.
    static int clampDoubleToInt(double d)
    {
        // Example: 1e10 gives Integer.MAX_VALUE, and -2.7 gives -2.
        return (int) d;
    }

    static int clampFloatToInt(float f)
    {
        return (int) f;
    }

    static long clampDoubleToLong(double d)
    {
        return (long) d;
    }

    static long clampFloatToLong(float f)
    {
        return (long) f;
    }
}
