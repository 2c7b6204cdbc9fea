/*
 * Wraps an AdView as a mediation banner. init builds the view with the configured placement id and
 * ad size and makes this object its listener. loadBannerAd then either fails at once on an empty
 * placement id or starts a load. The listener overrides turn view events into mediation callbacks.
 * bannerCallback is set only when onAdLoaded passes this object to onSuccess, so earlier click or
 * impression events are dropped by the safe calls.
 */
package ads.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

class AdmobBannerAd(
    private val adConfiguration: MediationBannerAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
) : AdListener(), MediationBannerAd {

    /** The view that will be rendered when the ad has been loaded. */
    private val adView: AdView

    /** The ad events received from the mediated ad. */
    private var bannerCallback: MediationBannerAdCallback? = null

    val context: Context
        get() = adConfiguration.context

    val placementId: String
        get() = adConfiguration.getPlacementId()

    /**
     * The listener is set here, before any load, so the overrides below receive events from the
     * first loadAd.
     */
    init {
        adView = AdView(context)
        adView.adUnitId = placementId
        adView.setAdSize(adConfiguration.getAdSize())
        adView.adListener = this
    }

    fun loadBannerAd() {
        // With an empty id no request is made and the failure goes straight to the load callback
        // with code 101.
        if (TextUtils.isEmpty(placementId)) {
            val error =
                createAdError(
                    101,
                    "Failed to load banner ad from Admob. Missing or invalid Placement ID."
                )
            Log.e("AdmobMediationAdapter", error.toString())
            adLoadCallback.onFailure(error)
            return
        }
        val request = AdRequest.Builder().build()
        adView.loadAd(request)
    }

    override fun getView(): View {
        return adView
    }

    override fun onAdClicked() {
        Log.d("AdmobMediationAdapter", "Ad was clicked.")
        bannerCallback?.reportAdClicked()
    }

    /**
     * Failure goes only to the load callback; bannerCallback stays null, so no later event is
     * reported.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("AdmobMediationAdapter", adError.toString())
        adLoadCallback.onFailure(adError)
    }

    override fun onAdImpression() {
        Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
        bannerCallback?.reportAdImpression()
    }

    override fun onAdLoaded() {
        Log.d("AdmobMediationAdapter", "Ad was loaded.")
        // onSuccess returns the callback used for later clicks and impressions; the view returned
        // by getView is what gets displayed.
        bannerCallback = adLoadCallback.onSuccess(this)
    }
}
