package signals;

/** The host's callback for one signal request: the signal is in the signal data, or it failed. */
public interface SignalCallback {
    /**
     * Only the id is given, so the query has to be read from the signal data under that id.
     */
    void onSuccess(String adUnitId);

    void onFailure(String error);
}
