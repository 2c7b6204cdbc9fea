package ads.adapter;

import android.app.Activity;
import android.content.Context;

import consent.ConsentCheckCallback;
import consent.FormDismissCallback;

/**
 * Contract for a consent flow. The meaning of showConsentDialog's result and of isForceShow is left to
 * implementations.
 */
public interface ConsentManager {

    void onConsentFlowComplete(Context context);

    void initConsent(Activity activity, ConsentCheckCallback consentCheckCallback);

    boolean showConsentDialog(Activity activity, boolean isForceShow, FormDismissCallback formDismissCallback);

    boolean isSubjectToGdpr();

    void clearConsentDialogState(boolean clear);
}
