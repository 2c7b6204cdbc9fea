package json.parse;

/**
 * Type check of an expression's converted value. Returning false makes it a type mismatch.
 */
public interface TypeValidator {
  boolean isTypeValid(Object value);
}
