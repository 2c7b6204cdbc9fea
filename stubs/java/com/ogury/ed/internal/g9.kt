// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the privacy part of a bidder
// token: the consent token and the COPPA and GDPR age flags.
package com.ogury.ed.internal

import org.json.JSONObject

class g9(
    private val consentToken: String?,
    private val childUnderCoppa: Boolean?,
    private val underAgeOfGdprConsent: Boolean?,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("consent_token", consentToken)
        .putOpt("child_under_coppa", childUnderCoppa)
        .putOpt("under_age_of_gdpr_consent", underAgeOfGdprConsent)
}
