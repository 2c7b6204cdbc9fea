package ads.adapter;

import androidx.annotation.Nullable;

/**
 * Interface for tracking ad lifecycle events
 */
public interface AdEventListener {
    /**
     * Called when opened by the user.
     */
    void onAdOpened();

    /**
     * Called when an ad request fails; the second argument carries the error message
     */
    void onLoadFailed(String adUnitId, String error, @Nullable String placement, long elapsed);

    /**
     * networkName and waterfallName may be null here, while the remaining parameters are passed as
     * given.
     */
    void onLoaded(String adUnitId, String placement, long elapsed, String size, @Nullable String networkName, @Nullable String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue);

    void onDisplayFailed(@Nullable String adUnitId, String error, @Nullable String placement, String size, String networkName, String waterfallName, int networkResponses, @Nullable String creativeId, long elapsed);

    void onDisplayed(@Nullable String adUnitId, String placement, @Nullable String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue);

    void onClosed(@Nullable String adUnitId, String placement, @Nullable String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue, long elapsed);

    /**
     * Only this show callback marks waterfallName as nullable.
     */
    void onClicked(@Nullable String adUnitId, String placement, @Nullable String size, String networkName, @Nullable String waterfallName, int networkResponses, String creativeId, double revenue);
}
