package ad.banner;

import ads.adapter.AdCallbacks;

/**
 * Banner listener that adds loaded and hidden callbacks to the shared ad callbacks.
 */
public abstract class BannerAdListener extends AdCallbacks {

    public abstract void onAdLoaded();

    public abstract void onAdHidden();
}
