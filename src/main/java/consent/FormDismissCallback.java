package consent;

/**
 * Called when a consent form or dialog has been closed.
 */
public interface FormDismissCallback {
    /**
     * Carries no result, so it cannot tell what the user chose.
     */
    void onDismiss();
}
