package sdk;

/**
 * Callback of an SDK start: runs once the mediation SDK has finished its initialization.
 */
public interface AdLoadRequest {
    void onInitializationComplete();
}
