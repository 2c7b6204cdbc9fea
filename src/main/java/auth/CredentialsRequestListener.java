package auth;

/** The listener is used to receive different callbacks for the Ignite service credentials request events. */
public interface CredentialsRequestListener {

    /**
     * Called when the Ignite service credentials request completes successfully.
     */
    void onCredentialsRequestSuccess(String vpk, String aak);

    /** Called when the Ignite service credentials request has failed. */
    void onCredentialsRequestFailed(String errorMessage);
}
