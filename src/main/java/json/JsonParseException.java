package json;

/**
 * A field that is absent, of the wrong type or rejected by a check. Unchecked, so parsers can
 * rethrow it without a throws clause.
 */
public class JsonParseException extends RuntimeException {
  public JsonParseException(String message) {
    super(message);
  }

  /**
   * Keeps the cause, such as the ClassCastException behind a type mismatch.
   */
  public JsonParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
