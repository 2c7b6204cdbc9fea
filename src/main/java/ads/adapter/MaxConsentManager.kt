package ads.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import consent.ConsentCheckCallback
import consent.FormDismissCallback
import app.log.Logger2

/**
 * Consent manager backed by the AppLovin SDK's consent dialog state.
 */
class MaxConsentManager : ConsentManager {
    private lateinit var context: Context
    private var consentCallback: ConsentCheckCallback? = null
    private val analyticsBundle = Bundle().apply {
        putString("platform", "max")
    }

    override fun initConsent(activity: Activity, callback: ConsentCheckCallback?) {
        // The application context is kept so the manager does not hold on to the activity.
        this.context = activity.applicationContext
        logConsentInit(activity)
        consentCallback = callback
        // When either settings flag is on, the flow completes at once instead of waiting for
        // notifyConsentFlowComplete.
        if (FallbackSettings.getInstance().isEnabled || AdSettings.getSettings().isEnabled) {
            onConsentFlowComplete(activity)
        }
    }

    override fun onConsentFlowComplete(context: Context) {
        // The callback is cleared after its first use, so the result is delivered at most once per
        // initConsent.
        if (consentCallback == null) {
            return
        }
        val isSubjectToGdpr = isSubjectToGdpr()
        consentCallback?.onResult(isSubjectToGdpr)
        consentCallback = null
        if (isSubjectToGdpr) {
            GdprConsent.initConsent(context)
        }
        logConsentInitFinished(context, isSubjectToGdpr)
    }


    private fun logConsentInit(context: Context?) {
        ConsentEventLogger.logEvent(context, "adsdk_consent_init", analyticsBundle)
    }

    private fun logConsentInitFinished(context: Context, subjectToGdpr: Boolean) {
        // The shared bundle keeps keys from earlier events, so later events also carry these
        // flags.
        analyticsBundle.putBoolean("subject_to_gdpr", subjectToGdpr)
        ConsentEventLogger.logEvent(
            context,
            "adsdk_consent_init_finish",
            analyticsBundle
        )
    }

    private fun logConsentShowDialog(context: Context, forceToShow: Boolean, willShow: Boolean) {
        analyticsBundle.putBoolean("force_to_show", forceToShow)
        analyticsBundle.putBoolean("will_show", willShow)
        ConsentEventLogger.logEvent(
            context, "adsdk_consent_show_dialog", analyticsBundle
        )
    }

    private fun logConsentDialogDismissed(context: Context) {
        ConsentEventLogger.logEvent(
            context, "adsdk_consent_dialog_dismissed", analyticsBundle
        )
    }

    override fun isSubjectToGdpr(): Boolean {
        // Before initConsent sets the context, the user is treated as not subject to GDPR.
        if (!::context.isInitialized) {
            return false
        }
        // Any GDPR status other than 0 short-circuits to false without asking AppLovin.
        if (GdprUtils.getGdprStatus(context) != 0) {
            return false
        }

        val appLovinSdk = AppLovinSdk.getInstance(context)

        // An uninitialised SDK only logs a warning; its configuration may still be null, which
        // yields false.
        if (!appLovinSdk.isInitialized) {
            Logger2.warn(
                TAG,
                "Checking gdpr subject before consent initialized"
            )

        }
        val config = appLovinSdk.configuration
        return config?.consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES

    }

    override fun showConsentDialog(
        activity: Activity,
        force: Boolean,
        callback: FormDismissCallback?
    ): Boolean {
        var willShow = false
        val isSubjectToGdpr = isSubjectToGdpr()
        Logger2.info("OxAdSdk isShowDialog = ${ConsentManager3.getInstance(activity).isDialogShowing}")
        // A dialog already on screen is never opened a second time.
        if (isSubjectToGdpr && !ConsentManager3.getInstance(activity).isDialogShowing) {
            Logger2.info("OxAdSdk isShowDialog == ")
            ConsentManager3.getInstance(activity).setConsentAccepted(force)
            Logger2.info("OxAdSdk isShowDialog == ")
            ConsentManager3.getInstance(activity).setConsentAccepted(force)
            // A forced request always shows; otherwise the helper decides via shouldShowDialog.
            if (force) {
                willShow = true
                ConsentManager3.getInstance(activity)
                    .showConsentDialog(activity, object : ConsentManager3.DismissListener {
                        override fun onDismiss() {
                            onShowDialogDismiss(callback, activity)
                        }
                    })
            } else {
                willShow = ConsentManager3.getInstance(activity).needsConsent()
                if (willShow) {
                    ConsentManager3.getInstance(activity)
                        .showConsentInfoDialog(activity, object : ConsentManager3.DismissListener {
                            override fun onDismiss() {
                                onConsentDialogDismiss(callback, activity)
                            }
                        })
                }
            }
            logConsentShowDialog(activity, force, willShow)
        }
        // True only when a dialog was actually opened.
        return willShow
    }

    override fun clearConsentDialogState(clear: Boolean) {
        if (::context.isInitialized) {
            ConsentManager3.getInstance(context).setDialogShowing(false)
        }
    }

    private fun onShowDialogDismiss(callback: FormDismissCallback?, activity: Activity) {
        callback?.onDismiss()
        logConsentDialogDismissed(activity)
    }

    private fun onConsentDialogDismiss(callback: FormDismissCallback?, activity: Activity) {
        callback?.onDismiss()
        logConsentDialogDismissed(activity)
    }

    
    companion object {
        const val TAG = "MaxConsentManager"
    }

}
