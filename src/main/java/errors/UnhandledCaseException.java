package errors;

/**
 * Thrown by a switch over a closed set of cases when a value falls outside the cases it handles.
 */
public class UnhandledCaseException extends RuntimeException {
    public UnhandledCaseException() {
        super("Unhandled case");
    }
}
