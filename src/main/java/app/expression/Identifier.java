package app.expression;

/**
 * An expression read from a template field. Here it holds the value it was read with.
 */
public class Identifier {
  private final Object value;

  public Identifier(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }
}
