/*
 * Runs the User Messaging Platform consent flow and logs each stage as an analytics event.
 * initConsent must run first: it fetches the ConsentInformation and requests an update. The
 * update's success or failure handler then reports to the ConsentCheckCallback whether a consent
 * form is available, and that value is treated as being subject to GDPR. showConsentDialog opens
 * either the privacy options form (forced) or the consent form when it is required. formShowing
 * guards against a second form and is reset by onPrivacyFormResult when the form closes. All
 * events share one extras Bundle, so keys put for one event stay on later events.
 */
package ads.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import consent.ConsentCheckCallback
import consent.FormDismissCallback

class GoogleConsentManager : ConsentManager {
    /**
     * Null until initConsent; isSubjectToGdpr and showConsentDialog treat null as no form
     * available.
     */
    private var consentInformation: ConsentInformation? = null
    /**
     * Set on each show path and cleared in onPrivacyFormResult or through clearConsentDialogState.
     */
    private var formShowing = false
    /**
     * One Bundle reused by every log call; keys such as error_msg or will_show stay on every event
     * logged after them.
     */
    private val extras = Bundle()

    companion object {
        private const val LOG_TAG = "GoogleConsentManager"
    }

    init {
        // Put once, so every logged event carries the platform key.
        extras.putString("platform", "google")
    }

    override fun onConsentFlowComplete(context: Context) {
    }

    override fun initConsent(activity: Activity, callback: ConsentCheckCallback?) {
        logInit(activity)
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // Both handlers run after the update finishes, not within this call; the callback gets its
        // result from whichever one runs.
        consentInformation?.requestConsentInfoUpdate(activity, params, {
            onConsentInfoUpdated(callback, activity)
        }) { formError ->
            onConsentInfoUpdateFailed(callback, activity, formError)
        }
    }

    override fun isSubjectToGdpr(): Boolean {
        if (consentInformation != null) {
            // The same availability flag serves as the GDPR answer in onConsentInfoUpdated.
            return consentInformation!!.isConsentFormAvailable
        } else {
            ConsentLogger.warnTagged(
                LOG_TAG,
                "Checking gdpr subject before consent initialized"
            )
        }
        // Also returned before initConsent, so callers cannot tell an uninitialized manager from
        // one with no form.
        return false
    }

    override fun showConsentDialog(
        activity: Activity,
        forceToShow: Boolean,
        callback: FormDismissCallback?,
    ): Boolean {
        var willShow = false
        // Returns early without logging the show event while a form is open.
        if (formShowing) {
            return false
        }
        if (forceToShow) {
            // The forced path always tries to show, but willShow only reflects form availability,
            // so it can return false even though a form opens.
            // Set before the launch so that a repeat call right away is rejected.
            formShowing = true
            // A new main-thread scope runs the UMP show call; formShowing was already set, so the
            // result only arrives later through onPrivacyFormResult.
            MainScope().launch {
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError ->
                    onPrivacyFormResult(callback, activity, formError)
                }
            }
            willShow =
                consentInformation != null && consentInformation!!.isConsentFormAvailable
        } else {
            // The normal path needs both an available form and status REQUIRED; e.g. status
            // OBTAINED leaves willShow false, so nothing is launched and formShowing stays false.
            if (consentInformation != null && consentInformation!!.isConsentFormAvailable &&
                consentInformation != null &&
                consentInformation!!.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
            ) {
                willShow = true
            }
            if (willShow) {
                formShowing = true
                MainScope().launch {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                        onPrivacyFormResult(callback, activity, formError)
                    }
                }
            }
        }
        // Logged on both paths, including when nothing is shown.
        logShowDialog(activity, forceToShow, willShow)
        return willShow
    }

    override fun clearConsentDialogState(isShowing: Boolean) {
        // Overwrites the guard directly; passing false lets a new showConsentDialog open a form
        // even if one is still on screen.
        this.formShowing = isShowing;
    }

    private fun onConsentInfoUpdated(callback: ConsentCheckCallback?, activity: Activity) {
        // False when consentInformation is null, the same as when no form is available.
        val isGdPrSubject = consentInformation?.isConsentFormAvailable ?: false
        callback?.onResult(isGdPrSubject)
        ConsentLogger.infoTagged(
            LOG_TAG,
            "Consent check result, isSubjectToGDPR:$isGdPrSubject"
        )
        logInitFinished(activity, isGdPrSubject)
    }

    private fun onConsentInfoUpdateFailed(
        callback: ConsentCheckCallback?,
        activity: Activity,
        e: FormError,
    ) {
        // A failed update reports false, the same answer as when no form is available.
        callback?.onResult(false)
        ConsentLogger.errorTagged(
            LOG_TAG,
            "Request consent error:${e.message}"
        )
        logConsentError(activity, e.message)
    }

    /**
     * Called when either form finishes. The callback fires before formShowing is cleared, so a
     * showConsentDialog call made inside onDismiss is rejected.
     */
    private fun onPrivacyFormResult(callback: FormDismissCallback?, activity: Activity, e: FormError?) {
        if (consentInformation != null) {
            ConsentLogger.infoTagged(
                LOG_TAG,
                "On consent result, status:${consentInformation!!.consentStatus}"
            )
        }
        callback?.onDismiss()
        formShowing = false
        logDialogDismissed(activity, consentInformation?.consentStatus)
    }

    private fun logDialogDismissed(context: Context, status: Int?) {
        // With a null status (before initConsent) any earlier sdk_ump_consent_status value stays
        // in extras and is logged again.
        if (status != null) {
            extras.putInt("sdk_ump_consent_status", status)
        }
        ConsentEventLogger.logEvent(context, "adsdk_consent_dialog_dismissed", extras)
    }

    private fun logConsentError(context: Context, msg: String?) {
        if (msg != null) {
            extras.putString("error_msg", msg)
        }
        ConsentEventLogger.logEvent(context, "adsdk_consent_error", extras)
    }

    private fun logInitFinished(context: Context, isGdPrSubject: Boolean) {
        extras.putBoolean("subject_to_gdpr", isGdPrSubject)
        ConsentEventLogger.logEvent(context, "adsdk_consent_init_finish", extras)
    }

    private fun logShowDialog(context: Context, force: Boolean, willShow: Boolean) {
        extras.putBoolean("force_to_show", force)
        extras.putBoolean("will_show", willShow)
        ConsentEventLogger.logEvent(context, "adsdk_consent_show_dialog", extras)
    }

    private fun logInit(context: Context) {
        ConsentEventLogger.logEvent(context, "adsdk_consent_init", extras)
    }
}
