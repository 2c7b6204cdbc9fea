package sdk;

import android.content.Context;

import ads.adapter.MediationPrefs;

/**
 * The game's ad SDK core. Only the members that the start reaches (through ads.adapter.AdjustTracker
 * and ConsentLogger) are here; the ad issues add the rest.
 */
public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    private Context context;
    private boolean initialized;
    private int defaultMediationType;
    private AdLtvConfig ltvConfig;

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The stored mediation type, or the default until one is stored.
     */
    public int getMediationType(Context context) {
        return MediationPrefs.getMediationType(context);
    }

    public int getDefaultMediationType() {
        return defaultMediationType;
    }

    public AdLtvConfig getLtvConfig() {
        return ltvConfig;
    }
}
