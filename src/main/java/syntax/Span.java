package syntax;

/**
 * A stretch of source text: where it starts and how long it is.
 */
public class Span {
  /**
   * Both boxed and unchecked: a null, negative or zero size passes through.
   */
  public final Integer offset;
  public final Integer size;

  public Span(Integer offset, Integer size) {
    this.offset = offset;
    this.size = size;
  }
}
