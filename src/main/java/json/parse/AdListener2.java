package json.parse;

/**
 * Type check of an expression's converted value. Returning false makes it a type mismatch.
 */
public interface AdListener2 {
  boolean isTypeValid(Object value);
}
