package ads.adapter;

/**
 * Ad event listener with two additional callbacks
 */
public interface AdStateListener extends AdEventListener {
    /**
     * Adds start and finish hooks to the AdEventListener callbacks.
     */
    void onStarted();
    
    void onFinished();
}
