package ads.adapter;

import android.os.Bundle;

import sdk.AdLtvConfig;
import sdk.AdSdk;
import sdk.AdjustEventConfig;

/**
 * Every method here tolerates a missing LTV config instead of throwing.
 */
public abstract class MediatorBridge {

    public static AdjustEventConfig getAdapter() {
        AdLtvConfig adLtvEventListener = getMediator();
        // Returns null when no LTV config is set.
        return adLtvEventListener != null ? adLtvEventListener.getAdjustConfig() : null;
    }

    public static void forwardEvent(String key, Bundle bundle) {
        AdLtvConfig adLtvEventListener = getMediator();
        if (adLtvEventListener != null) {
            adLtvEventListener.onRevenueEvent(key, bundle);
        }
    }

    public static AdLtvConfig getMediator() {
        return AdSdk.getInstance().getLtvConfig();
    }

    /**
     * -1 means no mediator is configured. Any other value is the mediator's days since install.
     */
    public static int getMediatorStatus() {
        AdLtvConfig mediator = getMediator();
        if (mediator == null) {
            return -1;
        }
        return mediator.getInstalledDays();
    }
}
