package ads.adapter;

/**
 * Ad event listener with two additional callbacks
 */
public interface AdStateListener extends AdEventListener {
    /**
     * Adds expand and collapse hooks to the AdEventListener callbacks.
     */
    void onAdExpanded();
    
    void onAdCollapsed();
}
