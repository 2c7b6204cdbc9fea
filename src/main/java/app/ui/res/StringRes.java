/*
 * Holds string resource IDs as static ints: two aliases read from the generated R.string class,
 * five string_ blank finals set in the static initializer, and mbridge_ fields with literal,
 * compile-time constant values that readers copy in when they compile.
 */
package app.ui.res;

public abstract class StringRes {

    /**
     * appName and consentPrivacyMessage take their values from R, so they track the resource build
     * instead of a hand-written number.
     */
    public static final int appName = com.teltano.sugar.R.string.app_name;

    public static final int consentPrivacyMessage = com.teltano.sugar.R.string.consent_privacy_message;

    public static final int string_7f1201cd;

    public static final int string_7f1201ce;

    public static final int string_7f1201cf;

    public static final int string_7f1201d6;

    public static final int string_7f1201d7;

    /**
     * First of 26 consecutive literals: 2131886429 - 2131886404 = 25, so each field is one more
     * than the field above it.
     */
    public static final int mbridge_cm_feedback_btn_text = 2131886404;

    public static final int mbridge_cm_feedback_dialog_close_close = 2131886405;

    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886406;

    public static final int mbridge_cm_feedback_dialog_content_fraud = 2131886407;

    public static final int mbridge_cm_feedback_dialog_content_misleading = 2131886408;

    public static final int mbridge_cm_feedback_dialog_content_not_play = 2131886409;

    public static final int mbridge_cm_feedback_dialog_content_other = 2131886410;

    public static final int mbridge_cm_feedback_dialog_content_por_violence = 2131886411;

    public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2131886412;

    public static final int mbridge_cm_feedback_dialog_privacy_des = 2131886413;

    public static final int mbridge_cm_feedback_dialog_submit_notice = 2131886414;

    public static final int mbridge_cm_feedback_dialog_title = 2131886415;

    public static final int mbridge_reward_appdesc = 2131886416;

    public static final int mbridge_reward_apptitle = 2131886417;

    public static final int mbridge_reward_clickable_cta_btntext = 2131886418;

    public static final int mbridge_reward_endcard_ad = 2131886419;

    public static final int mbridge_reward_endcard_vast_notice = 2131886420;

    public static final int mbridge_reward_heat_count_unit = 2131886421;

    public static final int mbridge_reward_install = 2131886422;

    public static final int mbridge_reward_video_view_reward_time_complete = 2131886423;

    public static final int mbridge_reward_video_view_reward_time_left = 2131886424;

    public static final int mbridge_reward_video_view_reward_time_left_skip_time = 2131886425;

    public static final int mbridge_reward_viewed_text_str = 2131886426;

    public static final int mbridge_splash_count_time_can_skip = 2131886427;

    public static final int mbridge_splash_count_time_can_skip_not = 2131886428;

    public static final int mbridge_splash_count_time_can_skip_s = 2131886429;

    // Assigned here rather than inline so the values are not compile-time constants
    static {
        // Values rise in declaration order and all lie above the mbridge_ run's last value
        // 2131886429; the first three are consecutive, then there is a step from 2131886543 to
        // 2131886550.
        string_7f1201cd = 2131886541;
        string_7f1201ce = 2131886542;
        string_7f1201cf = 2131886543;
        string_7f1201d6 = 2131886550;
        string_7f1201d7 = 2131886551;
    }
}
