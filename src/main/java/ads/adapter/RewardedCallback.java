/*
 * Rewarded-ad listener: subclasses must supply onUserRewarded, while onAdOpened forwards this
 * listener to ListenerNotifier.notifyAdOpened.
 */
package ads.adapter;

import ads.rewarded.RewardInfo;

/**
 * Subclasses must implement onUserRewarded. onAdClosed, onAdClicked and the video hooks do nothing
 * by default.
 */
public abstract class RewardedCallback implements AdEventListener {

    public abstract void onUserRewarded(RewardInfo reward,
                                        String placement,
                                        String adUnitId,
                                        String formatType,
                                        String adSource,
                                        int precision,
                                        String creativeId,
                                        double revenue);

    public void onRewardedVideoStarted() {

    }

    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onAdOpened() {
        // A subclass overriding onAdOpened without calling super skips this notification.
        ListenerNotifier.notifyAdOpened(this);
    }

    public void onAdClosed() {

    }

    public void onAdClicked() {

    }
}
