/*
 * Holds a reference to a type: an untyped span, a boxed dimension value and the type's symbol.
 */
package syntax;

/**
 * A reference to a type.
 */
public class TypeRef {
  public final Object span;
  public final Integer dimension;
  public final String symbol;

  public TypeRef(Object span, Integer dimension, String symbol) {
    this.span = span;
    this.dimension = dimension;
    this.symbol = symbol;
  }
}
