package syntax;

/**
 * A range between two bounds; either may be missing.
 */
public class Range {
  /**
   * Either bound may be null; the constructor checks neither.
   */
  public final Bounds from;
  public final Bounds to;

  public Range(Bounds from, Bounds to) {
    this.from = from;
    this.to = to;
  }
}
