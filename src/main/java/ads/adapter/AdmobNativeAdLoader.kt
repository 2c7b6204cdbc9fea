/*
 * Loads one native ad from the AdMob SDK for a mediation request and returns the result through
 * the mediation load callback. loadAd checks the placement ID and builds an AdLoader. The loader's
 * native-ad handler wraps the ad in AdmobNativeAdMapper and keeps the callback that onSuccess
 * returns. The ad listener later forwards clicks and impressions through that kept callback, and
 * passes load failures to the load callback.
 */
package ads.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdmobNativeAdLoader(
    private val adConfiguration: MediationNativeAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
) : UnifiedNativeAdMapper() {

    /**
     * Stays null until onSuccess returns it, so any click or impression that arrives before then
     * is dropped by the safe calls.
     */
    private var nativeCallback: MediationNativeAdCallback? = null

    private val context: Context
        get() = adConfiguration.context

    /**
     * Parsed again from the server parameters on each read, so one loadAd call parses the JSON
     * twice: once for the check and once for the builder.
     */
    private val placementId: String
        get() = adConfiguration.getPlacementId()

    fun loadAd() {

        // An empty ID covers three cases: a missing parameter, unparsable JSON and a missing
        // placementId key. Each gives error code 101, and loading stops before any SDK call.
        if (TextUtils.isEmpty(placementId)) {
            val error = createAdError(101,"Failed to load native ad from Admob. Missing or invalid Placement ID.")
            Log.e("AdmobMediationAdapter",error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        val nativeAdLoader = AdLoader.Builder(
            context, placementId
        )
            .forNativeAd { nativeAd -> onNativeAdLoaded(nativeAd) }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    Log.d("AdmobMediationAdapter", "Ad was clicked")
                    nativeCallback?.reportAdClicked()
                }

                // The SDK's LoadAdError is passed on unchanged as the mediation failure, so its
                // code and domain reach the mediation layer.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("AdmobMediationAdapter", adError.toString())
                    adLoadCallback.onFailure(adError)
                }

                override fun onAdImpression() {
                    Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                    nativeCallback?.reportAdImpression()
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        nativeAdLoader.loadAd(AdRequest.Builder().build())
    }

    /* Wraps the loaded NativeAd in a mapper and sends a success callback. */
    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        Log.d("AdmobMediationAdapter", "Ad was loaded.")
        val mapper = AdmobNativeAdMapper(nativeAd, context)
        nativeCallback = adLoadCallback.onSuccess(mapper)
    }
}
