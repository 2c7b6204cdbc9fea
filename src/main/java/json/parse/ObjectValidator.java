/*
 * Predicate over a single value, used by JsonParsers for field and reference checks.
 */
package json.parse;

public interface ObjectValidator {
  boolean test(Object obj);
}
