/*
 * Connects the Google mediation adapter to the ad SDK by converting version strings into
 * VersionInfo values, building AdError values in one error domain, mapping requested banner sizes
 * onto the SDK's fixed sizes and reading server parameters. Parameters are found either as direct
 * Bundle keys or inside a JSON string stored under "parameter", and each lookup logs and yields
 * null on any exception. initializeSdkForAdLoad ties these together: it reads the app key and
 * placement id, fails the load callback if either is blank, and otherwise hands the placement id
 * onward once RenlaRixInitializer reports success.
 */
package mediation.mobilefuse

import android.os.Bundle
import com.google.ads.mediation.mobilefuse.MobileFuseAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.VersionInfo
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.RenlaRixBannerAd
import com.renlarix.sdk.StabilityHelper
import org.json.JSONObject

/**
 * Keeps only the text before the first hyphen and reads its first three dot-separated numbers, so
 * "2.4.1-beta" gives 2.4.1. Fewer than three parts, or a non-numeric part that makes toInt throw,
 * falls through to 0.0.0.
 */
internal fun MobileFuseAdapter.renlaRixSdkVersionInfo(): VersionInfo {
  try {
    val sdkVersion = RenlaRix.getSdkVersion()
    val versionParts = sdkVersion.split("-").first().split(".")

    if (versionParts.size >= 3) {
      val major = versionParts[0].toInt()
      val minor = versionParts[1].toInt()
      val micro = versionParts[2].toInt()

      return VersionInfo(major, minor, micro)
    }
  } catch (e: Throwable) {
    StabilityHelper.logException(this, e)
  }

  return VersionInfo(0, 0, 0)
}

internal fun MobileFuseAdapter.adapterVersionInfo(): VersionInfo {
  try {
    val sdkVersion = "1.7.5.0"

    val versionParts = sdkVersion.split("-").first().split(".")

    if (versionParts.size >= 4) {
      val major = versionParts[0].toInt()
      val minor = versionParts[1].toInt()
      val micro = versionParts[2].toInt() * 100 + versionParts[3].toInt()

      return VersionInfo(major, minor, micro)
    }
  } catch (e: Throwable) {
    StabilityHelper.logException(this, e)
  }

  return VersionInfo(0, 0, 0)
}

/**
 * Every adapter error carries the same domain string, so failures differ only by code and message.
 */
internal fun adError(code: Int, message: String): AdError =
    AdError(code, message, "com.google.ads.mediation.mobilefuse")

internal fun MediationAdLoadCallback<*, *>.onAdNotFilledFailure() {
  val errorMessage = "Can't load RenlaRix Ad due no fill"

  // Uses the same code 1 as onAdapterInternalFailure, so only the message tells the two apart.
  onFailure(adError(1, errorMessage))
}

internal fun MediationAdLoadCallback<*, *>.onAdapterInternalFailure() {
  val errorMessage = "Can't load RenlaRix Ad internal error"

  onFailure(adError(1, errorMessage))
}

internal fun AdSize.renlaRixAdSize(): RenlaRixBannerAd.AdSize {
  return when {
    width == 320 && height == 50 -> RenlaRixBannerAd.AdSize.BANNER_320x50
    width == 300 && height == 50 -> RenlaRixBannerAd.AdSize.BANNER_300x50
    width == 300 && height == 250 -> RenlaRixBannerAd.AdSize.BANNER_300x250
    width == 728 && height == 90 -> RenlaRixBannerAd.AdSize.BANNER_728x90
    // Sizes with no exact match are chosen by shape. Anything narrower than 3:1 becomes 300x250,
    // e.g. 336x280 with a ratio of 1.2. Wider strips over 520 px become 728x90, and the rest
    // become 320x50, e.g. 468x60 with a ratio of 7.8. A zero height gives an infinite or NaN
    // ratio, which fails the < 3 test.
    width.toFloat() / height.toFloat() < 3f -> RenlaRixBannerAd.AdSize.BANNER_300x250
    width > 520 -> RenlaRixBannerAd.AdSize.BANNER_728x90
    else -> RenlaRixBannerAd.AdSize.BANNER_320x50
  }
}

internal fun MediationConfiguration.appKeyOrNull(): String? =
    getParamOrNull("appKey")

internal fun MediationAdConfiguration.placementIdOrNull() =
    getParamOrNull("placementId")

internal fun MediationAdConfiguration.appKeyOrNull() =
    getParamOrNull("appKey")


fun MobileFuseAdapter.initializeSdkForAdLoad(
  adConfiguration: MediationAdConfiguration,
  adLoadCallback: MediationAdLoadCallback<*, *>,
  sdkInitSuccessBlock: (String) -> Unit
  ) {
  val context = adConfiguration.context
  val appKey = adConfiguration.appKeyOrNull()
  val placementId = adConfiguration.placementIdOrNull()

  // A blank value counts as missing, so the SDK is not initialized unless both keys are present.
  if (appKey.isNullOrBlank() || placementId.isNullOrBlank()) {
    adLoadCallback.onFailure(adError(8, "Missing App ID"))

    return
  }

  // The lambda may run at once when the key is already initialized, or later when the SDK listener
  // fires.
  RenlaRixInitializer.initialize(context, appKey) { sdkInitSuccess ->
    if (sdkInitSuccess) {
      sdkInitSuccessBlock(placementId)
    } else {
      adLoadCallback.onFailure(adError(0, "RenlaRix SDK initialization error"))
    }
  }
}

/**
 * Yields null both when the configuration has no server parameters and when the lookup throws.
 */
internal fun MediationAdConfiguration.getParamOrNull(paramName: String) =
    try {
      serverParameters?.getParamFromBundle(paramName)
    } catch (e: Throwable) {
      StabilityHelper.logException(this, e)

      null
    }

internal fun MediationConfiguration.getParamOrNull(paramName: String) =
    try {
      serverParameters?.getParamFromBundle(paramName)
    } catch (e: Throwable) {
      StabilityHelper.logException(this, e)

      null
    }

// Looks the key up directly, then inside the JSON stored under "parameter".
private fun Bundle.getParamFromBundle(paramName: String): String? {
  try {
    // A direct key takes precedence over the JSON lookup, even when its stored value is not a
    // String and getString therefore returns null.
    if (containsKey(paramName)) return getString(paramName)
    val parameterStr = getString("parameter") ?: return null
    val jsonObject = JSONObject(parameterStr)
    if (!jsonObject.has(paramName)) return null
    return jsonObject.getString(paramName)
  } catch (e: Throwable) {
    StabilityHelper.logException(this, e)

    return null
  }
}

internal fun MediationAdConfiguration.getBooleanParamOrNull(
    paramName: String
): Boolean? {
  val valueStr = getParamOrNull(paramName)

  // Only "true", in any letter case, gives true; any other present text gives false, and only an
  // absent parameter gives null.
  return valueStr?.toBoolean()
}

internal fun MediationAdConfiguration.initiallyMutedOrNull() =
    getBooleanParamOrNull("initiallyMuted")
