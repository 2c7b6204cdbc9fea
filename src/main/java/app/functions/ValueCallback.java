package app.functions;

/**
 * Receives a value each time the observed one changes.
 */
public interface ValueCallback<T> {
    /**
     * Called synchronously inside Resolver.set, even when the value did not change.
     */
    void onValue(T value);
}
