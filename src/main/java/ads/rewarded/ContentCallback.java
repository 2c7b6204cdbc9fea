/*
 * Turns AdMob full-screen events for one loaded ad into RewardedCallback calls on the owning
 * AdMobRewardedAd, which it reaches through the LoadCallback that created it. Each report puts the
 * adapter class name of this ad's response in the network-name slot. Dismissal clears the outer
 * rewardedAd, and a failed show triggers a reload when autoRetry is on.
 */
package ads.rewarded;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class ContentCallback extends FullScreenContentCallback {
    public final LoadCallback loadCallback;
    public final RewardedAd ad;

    public ContentCallback(LoadCallback loadCallback, RewardedAd ad) {
        this.loadCallback = loadCallback;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (loadCallback.outer.callbacks != null) {
            String adapter = ad.getResponseInfo().getMediationAdapterClassName();
            loadCallback.outer.callbacks.onClicked(AdMobRewardedAd.getAdUnitIdForImpression(loadCallback.outer), AdMobRewardedAd.getRequestIdForImpression(loadCallback.outer), null, adapter, null, 0, null, 0.0);
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The ad is cleared before reporting, so a listener reacting to onAdHidden already sees
        // the ad as not ready.
        loadCallback.outer.rewardedAd = null;
        if (loadCallback.outer.callbacks != null) {
            String adapter = ad.getResponseInfo().getMediationAdapterClassName();
            // Elapsed time runs from showTime, which is set at display, so this measures time
            // on screen.
            loadCallback.outer.callbacks.onClosed(AdMobRewardedAd.getAdUnitIdForDismiss(loadCallback.outer), AdMobRewardedAd.getShowRequestId(loadCallback.outer), null, adapter, null, 0, 0L, null, 0.0, AdMobRewardedAd.computeDismissElapsed(loadCallback.outer, AdMobRewardedAd.getShowTime(loadCallback.outer)));
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        if (loadCallback.outer.callbacks != null) {
            String adapter = ad.getResponseInfo().getMediationAdapterClassName();
            // Elapsed time here runs from the load start, not from the show.
            loadCallback.outer.callbacks.onDisplayFailed(AdMobRewardedAd.getAdUnitIdForError(loadCallback.outer), error.getMessage(), AdMobRewardedAd.getRequestIdForError(loadCallback.outer), null, adapter, null, 0, null, AdMobRewardedAd.computeShowElapsed(loadCallback.outer, AdMobRewardedAd.getLoadRequestTimeForShowError(loadCallback.outer)));
        }
        if (loadCallback.outer.autoRetry) {
            // The reload's own display errors are hidden from the listener until loadWithTag
            // clears the flag.
            loadCallback.outer.suppressDisplayError = true;
            // Reloads with the request id of the load that produced the failed ad; performLoad
            // posts the load to the UI thread.
            loadCallback.outer.performLoad(loadCallback.requestId);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (loadCallback.outer.callbacks != null) {
            String adapter = ad.getResponseInfo().getMediationAdapterClassName();
            // onDisplayed in the base class sets displayCalled and cancels the blank-screen check.
            loadCallback.outer.callbacks.onDisplayed(AdMobRewardedAd.getAdUnitIdForShowed(loadCallback.outer), AdMobRewardedAd.getRequestIdForShowed(loadCallback.outer), null, adapter, null, 0, 0L, null, 0.0);
        }
    }
}
