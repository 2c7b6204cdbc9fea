// Stand-in for the AppLovin MAX SDK's waterfall report (com.applovin.mediation.MaxAdWaterfallInfo),
// not served here: the waterfall's name, the networks it asked and its latency.
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    List<?> getNetworkResponses();

    long getLatencyMillis();
}
