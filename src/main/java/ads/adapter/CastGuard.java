package ads.adapter;

/**
 * Utilities for type casting
 */
public abstract class CastGuard {

  /**
   * Throws ClassCastException if expression is not null
   */
  public static void requireNull(Object expression) {
    // Only null passes. Any object, whatever its type, throws.
    if (expression != null) {
      throw new ClassCastException();
    }
  }
}
