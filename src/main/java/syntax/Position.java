package syntax;

/**
 * Positions in source text.
 */
public abstract class Position {
  /**
   * A start and an end position; either may be missing.
   */
  public static final class Extent {
    /**
     * Boxed so a missing start or end is null rather than a number.
     */
    public final Integer start;
    public final Integer end;

    public Extent(Integer start, Integer end) {
      this.start = start;
      this.end = end;
    }
  }
}
