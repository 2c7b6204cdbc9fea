package json;

/**
 * Receives the errors of optional reads, which are dropped from the result but not lost.
 */
public interface ErrorLogger {
  /**
   * Not called for absent fields, which optional reads skip without a report.
   */
  void logError(JsonParseException exception);
}
