package consent;

/**
 * Holds the consent status the SDK wrapper read at its last initialization.
 */
public class ConsentStore {
    /**
     * Volatile, so a write on one thread is seen by readers on another.
     */
    public volatile ConsentStatus status = ConsentStatus.UNKNOWN;

    public void setStatus(ConsentStatus status) {
        this.status = status;
    }
}
