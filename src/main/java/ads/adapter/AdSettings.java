package ads.adapter;

/**
 * Ad settings read by the consent flow: when enabled, the MAX consent flow completes as soon as it
 * starts. Off unless set.
 */
public class AdSettings {
    private static final AdSettings settings = new AdSettings();

    public volatile boolean enabled;

    public static AdSettings getSettings() {
        return settings;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
