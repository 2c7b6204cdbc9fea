package syntax;

/**
 * One end of a range.
 */
public class Bounds {
  /**
   * Boxed Integers, so either field may be null.
   */
  public final Integer size;
  public final Integer depth;

  public Bounds(Integer size, Integer depth) {
    this.size = size;
    this.depth = depth;
  }
}
