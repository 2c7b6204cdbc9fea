// Stand-in for Google's User Messaging Platform (com.google.android.ump.UserMessagingPlatform),
// not served here. The consent information answers on the main looper; its status starts as
// NOT_REQUIRED with no form (a region without consent rules). A form is a plain dialog whose
// dismissal is reported to the listener.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    public static class Information implements ConsentInformation {
        public volatile int consentStatus = ConsentStatus.NOT_REQUIRED;
        public volatile boolean consentFormAvailable = false;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // Always succeeds without reaching a server, ignoring the activity and params, so
            // onFailure is never called and the status stays as set.
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return consentFormAvailable;
        }
    }

    private static final Information information = new Information();

    /**
     * The context is ignored; every caller shares one static Information, so its state persists
     * across calls.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (!information.consentFormAvailable) {
            listener.onConsentFormDismissed(new FormError(2, "No privacy options form available"));
            return;
        }
        showForm(activity, listener);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (information.consentStatus != ConsentInformation.ConsentStatus.REQUIRED
                || !information.consentFormAvailable) {
            listener.onConsentFormDismissed(null);
            return;
        }
        showForm(activity, listener);
    }

    private static void showForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // A plain dialog stands in for the UMP web form; only OK sets OBTAINED, and any dismissal
        // reports no error.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Consent")
                .setPositiveButton("OK", (d, which) -> information.consentStatus = ConsentInformation.ConsentStatus.OBTAINED)
                .create();
        dialog.setOnDismissListener(d -> listener.onConsentFormDismissed(null));
        dialog.show();
    }
}
