package consent;

/**
 * Result of the consent check: whether the user is subject to GDPR.
 */
public interface ConsentCheckCallback {
    /**
     * Receives true only when the user is subject to GDPR.
     */
    void onResult(boolean subjectToGdpr);
}
