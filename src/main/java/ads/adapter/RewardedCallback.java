package ads.adapter;

import ads.rewarded.RewardInfo;

/**
 * Subclasses must implement onAdImpression. onAdClosed and onAdClicked do nothing by default.
 */
public abstract class RewardedCallback implements AdEventListener {

    public abstract void onAdImpression(RewardInfo reward,
                                        String placement,
                                        String adUnitId,
                                        String formatType,
                                        String adSource,
                                        int precision,
                                        String creativeId,
                                        double revenue);

    @Override
    public void onAdOpened() {
        // Forwards to ListenerNotifier with this callback as the source.
        ListenerNotifier.notifyAdOpened(this);
    }

    public void onAdClosed() {

    }

    public void onAdClicked() {

    }
}
