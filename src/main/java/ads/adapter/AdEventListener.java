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
    void onLoadFailed(String adUnitId, String networkName, @Nullable String placement, long elapsed);

    /**
     * networkName and waterfallName may be null here, while the remaining parameters are passed as
     * given.
     */
    void onLoaded(String adUnitId, String placement, long elapsed, String adFormat, @Nullable String networkName, @Nullable String waterfallName, int requestWeight, long winCpm, String participants, double winPriceValue);

    void onDisplayFailed(@Nullable String adId, String networkName, @Nullable String waterfallName, String adUnitId, String adFormat, String participants, int requestWeight, @Nullable String error, long elapsed);

    void onDisplayed(@Nullable String adId, String networkName, @Nullable String waterfallName, String adUnitId, String adFormat, int requestWeight, long winCpm, String participants, double winPriceValue);

    void onClosed(@Nullable String adId, String networkName, @Nullable String waterfallName, String adUnitId, String adFormat, int requestWeight, long winCpm, String participants, double winPriceValue, long elapsed);

    /**
     * Only this callback marks adFormat as nullable.
     */
    void onClicked(@Nullable String adId, String networkName, @Nullable String waterfallName, String adUnitId, @Nullable String adFormat, int requestWeight, String participants, double winPriceValue);
}
