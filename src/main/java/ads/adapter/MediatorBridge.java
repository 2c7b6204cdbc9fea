/*
 * Static accessors over AdSdk's LTV config, fetched afresh on each call. When no config is set,
 * getAdjustConfig returns null, forwardEvent does nothing and getInstalledDays returns -1.
 */
package ads.adapter;

import android.os.Bundle;

import sdk.AdLtvConfig;
import sdk.AdSdk;
import sdk.AdjustEventConfig;

public abstract class MediatorBridge {

    public static AdjustEventConfig getAdjustConfig() {
        AdLtvConfig ltvConfig = getLtvConfig();
        return ltvConfig != null ? ltvConfig.getAdjustConfig() : null;
    }

    public static void forwardEvent(String key, Bundle bundle) {
        AdLtvConfig ltvConfig = getLtvConfig();
        if (ltvConfig != null) {
            ltvConfig.onRevenueEvent(key, bundle);
        }
    }

    public static AdLtvConfig getLtvConfig() {
        return AdSdk.getInstance().getLtvConfig();
    }

    /**
     * -1 means no LTV config is set. Any other value is its days since install.
     */
    public static int getInstalledDays() {
        AdLtvConfig ltvConfig = getLtvConfig();
        if (ltvConfig == null) {
            return -1;
        }
        return ltvConfig.getInstalledDays();
    }
}
