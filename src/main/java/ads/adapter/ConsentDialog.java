/*
 * Shows a consent screen with a checkbox, a text whose policy name links to the privacy policy
 * URL, and a list of policy links that open in a browser. The checkbox starts from the choice
 * stored in ConsentManager3's preferences, and Back and Save both store 1 or 0 from it and send
 * analytics events. Save always ends the flow through ConsentManager3.onDialogDismissed. Back does
 * so only if ConsentManager3 already marks consent as accepted; otherwise it registers the
 * preference listener again and opens ConsentDialog2.
 */
package ads.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.safedk.android.utils.Logger;

import ads.res.R;

/**
 * Dialog cho phép user đồng ý hoặc từ chối consent
 */
@SuppressWarnings("deprecation")
public class ConsentDialog extends Dialog {
  public final CheckBox consentCheckBox;
  /**
   * After a button press it holds 1 for accept or 0 for reject; before that it is the stored
   * value, which is 1 when nothing is stored.
   */
  public int consentChoice;

  public ConsentDialog(final Context context) {
    super(context, R.style.OxAdNotHasStatusBar);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.ox_ad_sdk_common_dialog_popup_iframe);
    // With outside touches and the back key both unable to cancel, the dialog closes only through
    // its two buttons.
    setCanceledOnTouchOutside(false);
    setCancelable(false);

    ConsentManager3 consentManager = ConsentManager3.getInstance(context);
    consentChoice =
        consentManager.getPreferences().getInt("pref_custom_consent_string", 1);
    // A stored -1, or no stored value, shows the box checked; only other stored values, such as 0,
    // leave it unchecked.
    boolean isConsentChecked = (consentChoice == 1) || (consentChoice == -1);
    consentCheckBox = findViewById(R.id.checkbox_consent);
    consentCheckBox.setChecked(isConsentChecked);

    TextView textDetail = findViewById(R.id.text_detail);
    textDetail.setText(buildConsentText(context));
    textDetail.setMovementMethod(LinkMovementMethod.getInstance());

    ListView lv = findViewById(R.id.list_link);
    // attach and bind data to view
    ArrayAdapter<?> arrayAdapter =
        new UnderlinedItemAdapter(
            context,
            R.layout.ox_ad_sdk_common_link_item,
            context.getResources().getStringArray(R.array.ox_ad_sdk_array_text_policy));
    lv.setAdapter(arrayAdapter);

    // Sent from the constructor, so it fires when the dialog is built even if show is never
    // called.
    AdEventLogger.sendEvent("show_sdk_consent_option", null);

    // item click
    lv.setOnItemClickListener(
        (parent, view, position, id) -> {
          // Each list entry is used directly as the link address; if no app can open it, a toast
          // is shown instead.
          String policyName = (String) arrayAdapter.getItem(position);
          Intent browserIntent = new Intent(Intent.ACTION_VIEW);
          browserIntent.setData(Uri.parse(policyName));
          try {
            startActivity(context, browserIntent);
          } catch (ActivityNotFoundException ignored) {
            Toast.makeText(context, context.getString(R.string.ox_ad_sdk_string_cant_open_link), Toast.LENGTH_LONG)
                .show();
          }
        });

    // goBack
    this.findViewById(R.id.button_back).setOnClickListener(v -> onBackKeyClick(context,v));
    // save
    this.findViewById(R.id.button_save).setOnClickListener(v -> onSaveClick(context,v));


  }

  private void onBackKeyClick(Context context, View v) {
    AdEventLogger.sendEvent("click_sdk_consent_back_key",null);
    // The branch below reads ConsentManager3's accepted flag, not the checkbox state saved here.
    consentChoice = consentCheckBox.isChecked() ? 1 : 0;
    saveConsentChoice(consentChoice);

    if (ConsentManager3.getInstance(context).isConsentAccepted()) {
      ConsentManager3.getInstance(context).onDialogDismissed();
    } else {
      ConsentManager3.getInstance(context).registerPrefListener();
      // The listener is registered before ConsentDialog2 opens, so a choice written there is
      // reported to AdSdk.
      new ConsentDialog2(context).show();
    }
    dismiss();



  }

  private void onSaveClick(Context context, View v) {
    AdEventLogger.sendEvent(consentCheckBox.isChecked() ? "click_sdk_consent_save_accept" : "click_sdk_consent_save_reject",null);
    consentChoice = consentCheckBox.isChecked() ? 1 : 0;
    saveConsentChoice(consentChoice);
    ConsentManager3.getInstance(context).onDialogDismissed();
    dismiss();

  }

  /**
   * Tạo span text cho user đọc chính sách consent
   */
  public final SpannableString buildConsentText(Context context) {
    String consentText = context.getString(R.string.ox_ad_sdk_string_text_for_detail);
    // Without a policy URL the text is returned plain, with no link.
    final String policyUrl = ConsentManager3.getPrivacyPolicyUrl();
    if (TextUtils.isEmpty(policyUrl)) {
      return new SpannableString(consentText);
    }
    SpannableString spanString = new SpannableString(consentText);
    String policyName = context.getString(R.string.ox_ad_sdk_string_policy);
    // Only the first match of the policy name is styled, and if there is none (-1) no spans are
    // added. Example: for "Read our Privacy Policy" and the name "Privacy Policy", start is 9 and
    // end is 23.
    int indexStart = consentText.indexOf(policyName);
    int indexEnd = indexStart + policyName.length();
    if (indexStart != -1) {
      UnderlineSpan underlineSpan = new UnderlineSpan();
      // The underline, click and color spans all cover the same start-to-end range, with exclusive
      // edges.
      spanString.setSpan(underlineSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      final ClickableSpan clickableSpan =
          new ClickableSpan() {
            @Override
            public void onClick(View widget) {
              Uri webpage = Uri.parse(policyUrl);
              Intent intent =
                  new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(webpage);
              startActivity(context, intent);
            }
          };
      spanString.setSpan(clickableSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spanString.setSpan(
          new ForegroundColorSpan(context.getResources().getColor(R.color.ox_ad_sdk_common_blue)),
          indexStart,
          indexEnd,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spanString;
  }

  /**
   * Lưu sự lựa chọn consent vào SharedPreferences
   */
  public final void saveConsentChoice(int userSelection) {
    // Any value other than 1, -1 included, is logged as a rejection event.
    if (userSelection == 1) {
      AdEventLogger.sendEvent("consent_gdpr_yes",null);
    } else {
      AdEventLogger.sendEvent("consent_gdpr_no",null);
    }
    SharedPreferences preferences =
        ConsentManager3.getInstance(getContext()).getPreferences();
    if (preferences != null) {
      SharedPreferences.Editor editor = preferences.edit();
      int initSelection =
          preferences.getInt("pref_custom_consent_string", -1);
      if (initSelection == -1 && userSelection == -1) {
        editor.remove("pref_custom_consent_string").apply();
      }
      // Writing this key calls ConsentManager3.onSharedPreferenceChanged when its listener is
      // registered, and that reports the choice to AdSdk.
      editor.putInt("pref_custom_consent_string", userSelection).apply();
    }
  }

  /**
   * Ghi log qua SafeDK rồi mở Activity nếu intent khác null
   */
  public static void startActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }

  /**
   * Custom item adapter to apply underline span to each entry
   */
  public static class UnderlinedItemAdapter extends ArrayAdapter<Object> {
    public UnderlinedItemAdapter(Context context, int resource, Object[] objects) {
      super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
      // The cast needs the inflated row to be an AppCompatTextView.
      AppCompatTextView view = (AppCompatTextView) super.getView(position, convertView, parent);
      SpannableString spanString = new SpannableString((CharSequence) getItem(position));
      // The span is rebuilt on every bind, so a recycled row never keeps an older entry's text.
      spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      view.setText(spanString);
      return view;
    }
  }
}
