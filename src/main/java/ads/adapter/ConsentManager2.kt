/*
 * Holds one process-wide consent manager, chosen at init, and forwards consent queries and actions
 * to it. Before init the delegate is null, so each query returns false and each action does
 * nothing.
 */
package ads.adapter

import android.app.Activity
import android.content.Context
import consent.ConsentCheckCallback
import consent.ConsentConfig
import consent.ConsentType
import consent.FormDismissCallback
import app.log.Logger2

object ConsentManager2 {
    var privacyPolicyUrl: String? = null
    private var consentManager: ConsentManager? = null

    fun isSubjectToGdpr(): Boolean {
        return consentManager?.isSubjectToGdpr() ?: false
    }

    fun init(
        activity: Activity,
        defaultGDPRTool: ConsentType,
        privacyPolicyUrl: String?,
        callback: ConsentCheckCallback?
    ) {
        ConsentConfig.init(activity)
        this.privacyPolicyUrl = privacyPolicyUrl
        // A consent type stored in ConsentConfig wins over the default passed in by the caller.
        val consentType = ConsentConfig.getConsentType() ?: defaultGDPRTool
        Logger2.info("Init consent manger with:" + consentType.name)
        consentManager = when (consentType) {
            ConsentType.MAX -> MaxConsentManager()
            ConsentType.GOOGLE_UMP -> GoogleConsentManager()
        }
        consentManager?.initConsent(activity, callback)
        // Runs after initConsent, so the delegate's context is already set when its dialog state
        // is reset.
        consentManager?.clearConsentDialogState(false)
    }

    fun notifyConsentFlowComplete(context: Context) {
        consentManager?.onConsentFlowComplete(context)
    }

    fun showConsentDialog(activity: Activity, force: Boolean, callback: FormDismissCallback?): Boolean {
        return consentManager?.showConsentDialog(activity, force, callback) ?: false
    }

}
