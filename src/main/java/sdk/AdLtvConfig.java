package sdk;

import android.os.Bundle;

/**
 * The game's side of LTV tracking, handed to AdSdk.setLtvConfig: the Adjust event tokens, the
 * days since install and the revenue events the SDK forwards.
 */
public interface AdLtvConfig {
    AdjustEventConfig getAdjustConfig();

    int getInstalledDays();

    void onRevenueEvent(String event, Bundle bundle);
}
