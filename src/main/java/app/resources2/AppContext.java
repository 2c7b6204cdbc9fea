package app.resources2;

import android.app.Application;

import thinking.ThinkingAnalytics;

/**
 * The game's Application: the process-wide context and the analytics client that lives as long
 * as the process.
 */
public class AppContext extends Application {
    private static AppContext instance;
    private ThinkingAnalytics thinkingAnalytics;

    /**
     * Null before Application.onCreate, for example inside a ContentProvider's onCreate, which
     * runs earlier.
     */
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the analytics client is built, so code run while the client is being
        // constructed already sees getInstance.
        instance = this;
        thinkingAnalytics = new ThinkingAnalytics(this);
    }

    public ThinkingAnalytics getThinkingAnalytics() {
        return thinkingAnalytics;
    }
}
