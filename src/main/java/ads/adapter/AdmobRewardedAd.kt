/*
 * Loads and shows an AdMob rewarded ad for a mediation request, and passes its lifecycle events on
 * to the mediation callbacks. loadAd checks the placement ID and calls RewardedAd.load. On success
 * it stores the ad and the callback that onSuccess returns. showAd attaches a full-screen callback
 * that forwards clicks, impressions, opening, closing and show failures, then shows the ad when it
 * is given an Activity. The stored ad is cleared on load failure, on dismissal and on show
 * failure.
 */
package ads.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobRewardedAd(
    private val adConfiguration: MediationRewardedAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
) : MediationRewardedAd {
    /**
     * Holds the loaded ad from onAdLoaded until it is dismissed or fails to show. Null means there
     * is nothing to show.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Set from the value that onSuccess returns. Until then, every forwarded event is dropped by
     * the safe calls.
     */
    private var rewardedCallback: MediationRewardedAdCallback? = null

    private val context: Context
        get() = adConfiguration.context

    private val placementId: String
        get() = adConfiguration.getPlacementId()

    fun loadAd() {

        if (TextUtils.isEmpty(placementId)) {
            val error = createAdError(
                101,
                "Failed to load rewarded ad from Admob. Missing or invalid Placement ID."
            )
            Log.e("AdmobMediationAdapter", error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            context,
            placementId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Log.d("AdmobMediationAdapter", "Ad was loaded.")
                    setRewardedAd(rewardedAd)
                    // The ad is stored before onSuccess is called, so a showAd made from inside
                    // onSuccess already finds it.
                    setRewardedCallback(adLoadCallback.onSuccess(this@AdmobRewardedAd))
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("AdmobMediationAdapter", adError.toString())
                    setRewardedAd(null)
                    adLoadCallback.onFailure(adError)
                }
            })
    }

    override fun showAd(context: Context) {

        // The full-screen callback is attached even when the context is not an Activity, in which
        // case the ad is then not shown.
        rewardedAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Log.d("AdmobMediationAdapter", "Ad was clicked.")
                    rewardedCallback?.reportAdClicked()
                }

                override fun onAdDismissedFullScreenContent() {
                    Log.d(
                        "AdmobMediationAdapter",
                        "Ad dismissed fullscreen content."
                    )
                    // Clearing the ad on close means a later showAd call only logs a message and
                    // shows nothing.
                    setRewardedAd(null)
                    rewardedCallback?.onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e(
                        "AdmobMediationAdapter",
                        "Ad failed to show fullscreen content."
                    )
                    setRewardedAd(null)
                    rewardedCallback?.onAdFailedToShow(adError)
                }

                override fun onAdImpression() {
                    Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                    rewardedCallback?.reportAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("AdmobMediationAdapter", "Ad showed fullscreen content.")
                    rewardedCallback?.onAdOpened()
                }
            }
        }

        // Showing needs an Activity. With any other Context, or with no loaded ad, the method only
        // logs and reports nothing to the mediation callback.
        if (rewardedAd != null && context is Activity) {
            rewardedAd?.show(
                context,
                OnUserEarnedRewardListener { rewardItem -> notifyUserEarnedReward(rewardItem) })
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }

    /* Notifies AdMob that the user earned a reward. */
    private fun notifyUserEarnedReward(rewardItem: RewardItem) {
        Log.d("AdmobMediationAdapter", "User earned reward.")
        // Forwards the SDK's RewardItem unchanged, so the reward type and amount reach mediation
        // as the SDK gave them.
        rewardedCallback?.onUserEarnedReward(rewardItem)

    }

    private fun setRewardedAd(rewardedAd: RewardedAd?) {
        this.rewardedAd = rewardedAd
    }

    private fun setRewardedCallback(rewardedCallback: MediationRewardedAdCallback?) {
        this.rewardedCallback = rewardedCallback
    }

}
