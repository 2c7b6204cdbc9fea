package errors;

/**
 * Thrown when a switch over a closed family of cases meets a case it does not list.
 */
public class UnhandledCaseException extends RuntimeException {
  /**
   * The message is fixed and does not name the unlisted case.
   */
  public UnhandledCaseException() {
    super("Unhandled case");
  }
}
