package sdk;

import android.os.Bundle;

/**
 * The mediator's LTV hooks, as ads.adapter.MediatorBridge calls them.
 */
public interface AdLtvConfig {
    AdjustEventConfig getEventConfig();

    void onEvent(String key, Bundle bundle);

    int getStatus();
}
