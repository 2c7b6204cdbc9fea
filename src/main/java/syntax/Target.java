package syntax;

/**
 * Where a declaration points: a value, its cell and an optional range.
 */
public class Target {
  public final Object value;
  /**
   * Column and row are boxed and may be null, as may range.
   */
  public final Integer column;
  public final Integer row;
  public final Range range;

  public Target(Object value, Integer column, Integer row, Range range) {
    this.value = value;
    this.column = column;
    this.row = row;
    this.range = range;
  }
}
