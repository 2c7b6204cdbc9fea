/*
 * Keeps one process-wide consent state: the oxsdk_preferences store, whether a consent dialog is
 * showing, whether consent was accepted, and the listener to call when the flow ends. The show
 * methods open ConsentDialog or ConsentDialog2, mark a dialog as showing and start listening to
 * preference changes. When a dialog writes pref_custom_consent_string, the change is reported to
 * AdSdk as accepted (1) or rejected (0). onDialogDismissed clears the showing flag and notifies
 * the stored DismissListener.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import sdk.AdSdk;

/**
 * Theo dõi SharedPreferences để nhận giá trị consent thay đổi
 */
@SuppressWarnings("unused")
public class ConsentManager3 implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * volatile so that the double-checked creation in getInstance publishes a fully built object.
   */
  public static volatile ConsentManager3 sInstance;
  public final Set listeners = new HashSet<>();
  public final SharedPreferences preferences;
  public final Context appContext;
  public boolean consentAccepted = false;
  public boolean dialogShowing = false;
  public DismissListener dismissListener;

  public ConsentManager3(Context context) {
    // Only the application context is kept, so the singleton does not hold on to the Activity it
    // was given.
    this.appContext = context.getApplicationContext();
    preferences = appContext.getSharedPreferences("oxsdk_preferences", Context.MODE_PRIVATE);
  }

  /**
   * The first caller's context decides which preferences are used; contexts passed later are
   * ignored.
   */
  public static ConsentManager3 getInstance(Context context) {
    if (sInstance == null) {
      synchronized (ConsentManager3.class) {
        if (sInstance == null) {
          sInstance = new ConsentManager3(context);
        }
      }
    }
    return sInstance;
  }

  public static String getPrivacyPolicyUrl(){
    return ConsentManager2.INSTANCE.getPrivacyPolicyUrl();
  }

  public final void reportAccepted() {
    AdSdk.getInstance().setUserConsent(true, appContext);
  }

  public final void reportRejected() {
    AdSdk.getInstance().setUserConsent(false, appContext);
  }

  public void showConsentDialog(Activity activity, DismissListener dismissListener) {
    // Each show call replaces the previous DismissListener, so only the latest one is notified.
    this.dismissListener = dismissListener;
    new ConsentDialog(activity).show();
    dialogShowing = true;
    registerPrefListener();
  }

  public void setDialogShowing(boolean dialogShowing) {
    this.dialogShowing = dialogShowing;
  }

  public void showConsentInfoDialog(Activity activity, DismissListener dismissListener) {
    this.dismissListener = dismissListener;
    new ConsentDialog2(activity).show();
    dialogShowing = true;
    registerPrefListener();
  }

  public void setConsentAccepted(boolean consentAccepted) {
    this.consentAccepted = consentAccepted;
  }

  public SharedPreferences getPreferences() {
    return preferences;
  }

  public boolean isConsentAccepted() {
    return consentAccepted;
  }

  /**
   * Kiểm tra xem có cần hỏi consent không: chỉ hỏi khi chưa lưu giá trị
   * pref_custom_consent_string
   */
  public boolean needsConsent() {
    // -1 also stands for "not stored", so a stored -1 still means consent is needed.
    return preferences != null
        && preferences.getInt("pref_custom_consent_string", -1) == -1;
  }

  public boolean isDialogShowing() {
    return dialogShowing;
  }

  public void onDialogDismissed() {
    dialogShowing = false;
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  public final void registerPrefListener() {
    if (preferences != null) {
      preferences.registerOnSharedPreferenceChangeListener(this);
    }
  }

  public final void unregisterPrefListener() {
    if (preferences != null) {
      preferences.unregisterOnSharedPreferenceChangeListener(this);
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if ("pref_custom_consent_string".equals(key)) {
      // Values other than 0 and 1, such as -1, report nothing to AdSdk.
      int choice = preferences.getInt("pref_custom_consent_string", -1);
      switch (choice) {
        case 0:
          reportRejected();
          break;
        case 1:
          reportAccepted();
          break;
      }
      synchronized (this) {
        // Listener khác null gây ClassCastException, listener null gây NullPointerException
        for (Object o : listeners) {
          CastGuard.requireNull(o);
          switch (choice) {
            case 1:
              throw null;
            case 0:
              throw null;
            case -1:
              throw null;
          }
        }
      }
      // After handling the key the listener removes itself, so the dialogs must register it again
      // to hear a later change.
      unregisterPrefListener();
    }
  }

  public interface DismissListener {
    void onDismiss();
  }
}
