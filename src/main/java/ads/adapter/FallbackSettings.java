package ads.adapter;

/**
 * Fallback mode of the consent flow: when enabled, the MAX consent flow completes as soon as it
 * starts. Off unless set.
 */
public class FallbackSettings {
    private static final FallbackSettings instance = new FallbackSettings();

    public volatile boolean enabled;

    public static FallbackSettings getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
