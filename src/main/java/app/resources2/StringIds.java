/*
 * Holds named int constants in the same compile-time-constant form as the other id classes, with
 * values from 2131886170 to 2131886576. No value in this class appears in LayoutIds or ViewIds.
 */
package app.resources2;

public abstract class StringIds{
    /**
     * primaryStringId, secondaryStringId and tertiaryStringId hold 2131886170, 2131886171 and
     * 2131886172 in that order, although they are declared first, second-to-last and
     * third-to-last.
     */
    public static final int   primaryStringId = 2131886170;
    /**
     * Starts a run of 26 consecutive values, 2131886404 through 2131886429, with names in ASCII
     * order, so each entry's value is 2131886404 plus its offset in the run.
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
    public static final int   tertiaryStringId = 2131886172;
    public static final int   secondaryStringId = 2131886171;
    /**
     * The largest value in the class, 2131886576, is 15,597,071 below Integer.MAX_VALUE, so adding
     * a larger offset to it overflows int.
     */
    public static final int   quaternaryStringId = 2131886576;
}
