/*
 * Loads an interstitial through the static InterstitialAd.load and passes its events on through
 * the mediation callbacks. loadInterstitialAd keeps the loaded ad and the callback returned by
 * onSuccess. showAd attaches a full-screen content callback that forwards clicks, impressions,
 * opening, closing and show failures, then shows the ad only if it is still held and the given
 * context is an Activity. interstitialAd is cleared on load failure, on dismissal and on a failed
 * show, so a later showAd finds nothing to show until another load succeeds.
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
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration

class AdmobInterstitialAd(
    private val adConfiguration: MediationInterstitialAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
) : MediationInterstitialAd {

    /**
     * Set by a successful load and cleared on load failure, dismissal or failed show; showAd reads
     * it twice.
     */
    private var interstitialAd: InterstitialAd? = null

    /** The ad events received from the mediated ad. */
    private var adCallback: MediationInterstitialAdCallback? = null

    val context: Context
        get() = adConfiguration.context

    val placementId: String
        get() = adConfiguration.getPlacementId()

    fun loadInterstitialAd() {
        // With an empty id InterstitialAd.load is never called; the failure with code 101 goes
        // straight to the load callback.
        if (TextUtils.isEmpty(placementId)) {
            val error =
                createAdError(
                    101,
                    "Failed to load interstitial ad from Admob. Missing or invalid Placement ID."
                )
            Log.e("AdmobMediationAdapter", error.toString())
            adLoadCallback.onFailure(error)
            return
        }
        val request = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            placementId,
            request,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("AdmobMediationAdapter", "Ad was loaded.")
                    // Qualified with this@ because the callback parameter of the same name shadows
                    // the field.
                    this@AdmobInterstitialAd.interstitialAd = interstitialAd
                    // The ad is stored before onSuccess, so a showAd triggered from inside
                    // onSuccess already finds it.
                    adCallback = adLoadCallback.onSuccess(this@AdmobInterstitialAd)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("AdmobMediationAdapter", adError.toString())
                    // No parameter shadows the name here, so this clears the field and drops any
                    // ad held from an earlier load.
                    interstitialAd = null
                    adLoadCallback.onFailure(adError)
                }
            })
    }

    override fun showAd(context: Context) {
        // Copied to a local so the null check gives a smart cast on the mutable property.
        val ad = interstitialAd
        if (ad != null) {
            // The callback is attached on every showAd call, before show, so all full-screen
            // events of this display reach adCallback.
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Log.d("AdmobMediationAdapter", "Ad was clicked.")
                    adCallback?.reportAdClicked()
                }

                override fun onAdDismissedFullScreenContent() {
                    Log.d("AdmobMediationAdapter", "Ad dismissed fullscreen content.")
                    // Cleared before onAdClosed, so a showAd started from the close handler does
                    // not show the same ad again.
                    interstitialAd = null
                    adCallback?.onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e("AdmobMediationAdapter", "Ad failed to show fullscreen content.")
                    interstitialAd = null
                    adCallback?.onAdFailedToShow(adError)
                }

                override fun onAdImpression() {
                    Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                    adCallback?.reportAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("AdmobMediationAdapter", "Ad showed fullscreen content.")
                    adCallback?.onAdOpened()
                }
            }
        }
        // Read again rather than reusing ad; with no ad held, or a context that is not an
        // Activity, only a debug log is written and no mediation callback fires.
        val readyAd = interstitialAd
        if (readyAd != null && context is Activity) {
            readyAd.show(context)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
}
