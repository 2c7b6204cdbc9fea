/*
 * Shows a privacy consent dialog that cannot be cancelled, with the app's name in its message.
 * Accept logs the click, saves choice 1 through saveConsentChoice, tells ConsentManager3 and
 * dismisses. More logs the click, opens ConsentDialog and dismisses this dialog.
 */
package ads.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.welsalin.ads.v2.AdUtils;

import app.ui.res.IdRes;
import app.ui.res.LayoutRes;
import app.ui.res.StringRes;
import app.ui.res.StyleRes;

public class ConsentDialog2 extends Dialog {
    /**
     * Stays -1 until Accept sets it to 1; the More path never changes it.
     */
    public int consentResult = -1;

    public ConsentDialog2(@NonNull Context context) {
        super(context, StyleRes.consentDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AdEventLogger.sendEvent("show_sdk_consent_privacy", null);
        setContentView(LayoutRes.consentPrivacyDialog);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot close the dialog, so its two buttons are the only
        // exits.
        setCancelable(false);

        String appName = context.getString(StringRes.appName);
        String appLabel = AdUtils.getAppName(context);
        // A non-empty name from AdUtils replaces the string resource.
        if (!TextUtils.isEmpty(appLabel))
            appName = appLabel;

        AppCompatTextView privProcTV = findViewById(IdRes.privacyText);
        privProcTV.setText(String.format(context.getString(StringRes.consentPrivacyMessage), appName));

        findViewById(IdRes.acceptButton).setOnClickListener(v -> onSaveAcceptClick(context,v));

        findViewById(IdRes.moreButton).setOnClickListener(v -> onMoreClick(context, v));
    }

    private void onSaveAcceptClick(Context context, View v) {
        AdEventLogger.sendEvent("click_sdk_consent_save_accept", null);
        consentResult = 1;
        saveConsentChoice(consentResult);
        ConsentManager3.getInstance(context).onDialogDismissed();
        dismiss();
    }

    private void onMoreClick(Context context, View v) {
        AdEventLogger.sendEvent("click_sdk_consent_more", null);
        ConsentDialog consentDialog = new ConsentDialog(context);
        consentDialog.show();
        // The second dialog is shown before this one is dismissed.
        dismiss();
    }

    public final void saveConsentChoice(int choice) {
        // Any value other than 1, including -1, is logged as consent_gdpr_no.
        if (choice == 1) {
            AdEventLogger.sendEvent("consent_gdpr_yes", null);
        } else {
            AdEventLogger.sendEvent("consent_gdpr_no", null);
        }

        ConsentManager3 consentManager = ConsentManager3.getInstance(getContext());
        SharedPreferences preferences = consentManager.getPreferences();
        // Without preferences the choice is logged but not stored.
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        int currentChoice = preferences.getInt("pref_custom_consent_string", -1);
        if (currentChoice == -1 && choice == -1) {
            // Remove the key first when both the stored and the new value are -1
            editor.remove("pref_custom_consent_string").apply();
        }
        // Whether or not the key was removed above, it ends up holding the new choice.
        editor.putInt("pref_custom_consent_string", choice).apply();
    }
}
