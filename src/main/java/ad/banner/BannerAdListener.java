package ad.banner;

import ads.adapter.AdCallbacks;

/**
 * Banner listener that adds expanded and collapsed callbacks to the shared ad callbacks.
 */
public abstract class BannerAdListener extends AdCallbacks {

    public abstract void onAdExpanded();

    public abstract void onAdCollapsed();
}
