/*
 * Public static entry points that pass each argument unchanged to the same-named clamp method in
 * NumericBase. They take int, long, float and double inputs and return int or long results, and
 * the clamping rules live in NumericBase.
 */
package app.numeric;

public abstract class NumericCasts extends NumericBase
{
    public static int clampInt(int i)
    {
        return NumericBase.clampInt(i);
    }

    public static int clampLongToInt(long l)
    {
        return NumericBase.clampLongToInt(l);
    }

    public static int clampDoubleToInt(double d)
    {
        return NumericBase.clampDoubleToInt(d);
    }

    public static int clampFloatToInt(float f)
    {
    	return NumericBase.clampFloatToInt(f);
    }

    public static long clampDoubleToLong(double d)
    {
        return NumericBase.clampDoubleToLong(d);
    }

    public static long clampFloatToLong(float f) {
        return NumericBase.clampFloatToLong(f);
    }
}
