/*
 * Covers the consent flow through ConsentManager2 for MAX and for the Google UMP form. Tests set
 * the consent state of the AppLovin SDK or UMP, then call init, showConsentDialog and the dialog
 * buttons. They check the stored choice, the privacy settings, the dismiss count and the analytics
 * events. setUp and tearDown reset the shared singletons, the consent tool and the UMP state
 * between tests.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ads.res.R;
import app.ui.res.IdRes;
import consent.ConsentConfig;
import consent.ConsentType;
import sdk.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Key of the stored consent choice, which these tests expect to be 1 after an accept and 0
     * after a rejection.
     */
    private static final String PREF = "pref_custom_consent_string";
    private Activity activity;
    private final List<Boolean> results = new ArrayList<>();
    private int dismissed;
    /**
     * The cast exposes consentFormAvailable and consentStatus so tests can set them; tearDown
     * restores them.
     */
    private final UserMessagingPlatform.Information ump =
            (UserMessagingPlatform.Information) UserMessagingPlatform.getConsentInformation(null);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentManager3.sInstance = null;
        AppLovinSdkWrapper.instance = null;
        AdMobWrapper.instance = null;
        // Clearing the saved tool leaves the type passed to init in charge, unless a test saves
        // UMP.
        ConsentConfig.saveConsentTool(null);
        MediationPrefs.setMediationType(activity, 0);
    }

    @After
    public void tearDown() {
        ump.consentFormAvailable = false;
        ump.consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getInstance(activity).getEvents()) {
            // Each label joins the event name and its platform parameter, such as
            // adsdk_consent_init:max.
            names.add(e.name + ":" + e.params.getString("platform"));
        }
        return names;
    }

    /** MAX in a GDPR region with the SDK up: the result comes at once, and only once. */
    private void initMaxSubjectToGdpr() {
        AdSdk.getInstance().initialize(activity, null);
        idle();
        // Setting APPLIES after the SDK is up makes MAX report that GDPR applies.
        AppLovinSdk.getInstance(activity).getConfiguration()
                .setConsentDialogState(AppLovinSdkConfiguration.ConsentDialogState.APPLIES);
        ConsentManager2.INSTANCE.init(activity, ConsentType.MAX, "http://127.0.0.1/privacy", results::add);
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void maxInitAnswersOnceAndSetsUnityGdprMetadata() {
        initMaxSubjectToGdpr();
        assertEquals(List.of(true), results);
        // The flow completing later does not deliver the result a second time.
        ConsentManager2.INSTANCE.notifyConsentFlowComplete(activity);
        assertEquals(List.of(true), results);
        assertTrue(ConsentManager2.INSTANCE.isSubjectToGdpr());
        assertTrue(events().containsAll(List.of("adsdk_consent_init:max", "adsdk_consent_init_finish:max")));
        // Init also records GDPR metadata under has_set in a separate preferences file.
        assertTrue(activity.getSharedPreferences("OxSdk_pref_unity_ads_gdpr", Context.MODE_PRIVATE)
                .getBoolean("has_set", false));
        assertEquals("http://127.0.0.1/privacy", ConsentManager3.getPrivacyPolicyUrl());

        // AdMob mediation never asks AppLovin.
        MediationPrefs.setMediationType(activity, 1);
        assertFalse(ConsentManager2.INSTANCE.isSubjectToGdpr());
    }

    @Test
    public void maxWaitsForTheSdkWhenItIsNotUpYet() {
        // The result is held until the SDK initializes; without the APPLIES state it comes back
        // false.
        ConsentManager2.INSTANCE.init(activity, ConsentType.MAX, null, results::add);
        assertTrue(results.isEmpty());
        AdSdk.getInstance().initialize(activity, null);
        idle();
        assertEquals(List.of(false), results);
    }

    @Test
    public void infoDialogAcceptSavesOneAndNotifies() {
        initMaxSubjectToGdpr();
        // While the first dialog is open, a second request returns false.
        assertTrue(ConsentManager2.INSTANCE.showConsentDialog(activity, false, () -> dismissed++));
        assertFalse(ConsentManager2.INSTANCE.showConsentDialog(activity, false, () -> dismissed++));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof ConsentDialog2);
        info.findViewById(IdRes.acceptButton).performClick();
        idle();
        assertEquals(1, ConsentManager3.getInstance(activity).getPreferences().getInt(PREF, -1));
        assertEquals(1, dismissed);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertFalse(ConsentManager3.getInstance(activity).needsConsent());
        // A stored choice means no dialog unless forced.
        assertFalse(ConsentManager2.INSTANCE.showConsentDialog(activity, false, () -> dismissed++));
        assertTrue(events().contains("adsdk_consent_dialog_dismissed:max"));
    }

    @Test
    public void optionsSaveAndBackKeepTheCheckbox() {
        initMaxSubjectToGdpr();
        SharedPreferences prefs = ConsentManager3.getInstance(activity).getPreferences();
        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        ConsentManager2.INSTANCE.showConsentDialog(activity, false, () -> dismissed++);
        // The options dialog's checkbox mirrors the SDK's current consent, which was set to true
        // above.
        ShadowDialog.getLatestDialog().findViewById(IdRes.moreButton).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof ConsentDialog);
        CheckBox box = options.findViewById(R.id.checkbox_consent);
        assertTrue(box.isChecked());
        box.setChecked(false);
        // Not forced: back saves, then returns to the privacy notice.
        options.findViewById(R.id.button_back).performClick();
        assertEquals(0, prefs.getInt(PREF, -1));
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(0, dismissed);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof ConsentDialog2);
        notice.findViewById(IdRes.acceptButton).performClick();
        assertEquals(1, dismissed);
        // The accept after the rejection reaches the SDK.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));

        // Forced: the options open at once from the saved choice; save stores and notifies.
        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        // Forced, the options dialog opens straight from the saved choice of consent.
        assertTrue(ConsentManager2.INSTANCE.showConsentDialog(activity, true, () -> dismissed++));
        options = ShadowDialog.getLatestDialog();
        box = options.findViewById(R.id.checkbox_consent);
        assertTrue(box.isChecked());
        box.setChecked(false);
        options.findViewById(R.id.button_save).performClick();
        assertEquals(0, prefs.getInt(PREF, -1));
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(2, dismissed);
        // Forced back closes the options without the notice.
        ConsentManager2.INSTANCE.showConsentDialog(activity, true, () -> dismissed++);
        options = ShadowDialog.getLatestDialog();
        assertFalse(((CheckBox) options.findViewById(R.id.checkbox_consent)).isChecked());
        options.findViewById(R.id.button_back).performClick();
        assertEquals(3, dismissed);
        // The same dialog is still the latest one, so no notice was opened after it.
        assertSame(options, ShadowDialog.getLatestDialog());
    }

    @Test
    public void policyLinkOpensTheBrowser() {
        initMaxSubjectToGdpr();
        ConsentManager2.INSTANCE.showConsentDialog(activity, true, null);
        ListView links = ShadowDialog.getLatestDialog().findViewById(R.id.list_link);
        idle();
        // The first entry of the policy text array is both the text shown in the list and the URL
        // that is opened.
        String first = activity.getResources().getStringArray(R.array.ox_ad_sdk_array_text_policy)[0];
        assertEquals(first, ((TextView) links.getAdapter().getView(0, null, links)).getText().toString());
        links.performItemClick(links.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(first, intent.getDataString());
    }

    @Test
    public void umpFromConfigShowsTheFormAndReportsItsDismissal() {
        // The saved UMP tool overrides the MAX type passed to init; with a required status and an
        // available form, the result is true.
        ConsentConfig.saveConsentTool(ConsentType.GOOGLE_UMP);
        ump.consentFormAvailable = true;
        ump.consentStatus = ConsentInformation.ConsentStatus.REQUIRED;
        ConsentManager2.INSTANCE.init(activity, ConsentType.MAX, null, results::add);
        idle();
        assertEquals(List.of(true), results);

        assertTrue(ConsentManager2.INSTANCE.showConsentDialog(activity, false, () -> dismissed++));
        assertFalse(ConsentManager2.INSTANCE.showConsentDialog(activity, false, () -> dismissed++));
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button dismisses the form, which sets the status to OBTAINED.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, dismissed);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, ump.getConsentStatus());
        assertTrue(events().containsAll(List.of("adsdk_consent_show_dialog:google",
                "adsdk_consent_dialog_dismissed:google")));
        // Once consent is obtained, only a forced request opens the privacy options.
        assertFalse(ConsentManager2.INSTANCE.showConsentDialog(activity, false, null));
        assertTrue(ConsentManager2.INSTANCE.showConsentDialog(activity, true, () -> dismissed++));
        idle();
        // A forced request opens a new dialog and does not reuse the earlier form.
        assertNotSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }
}
