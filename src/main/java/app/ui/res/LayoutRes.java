/*
 * Collects layout resource IDs as static int fields in the same three forms as the view IDs: one
 * alias read from the generated R.layout class, seven layout_ blank finals filled by the static
 * initializer, and mbridge_ fields given literal values. Reading a layout_ field from another
 * class triggers initialization of this class, while the mbridge_ fields are compile-time
 * constants copied into readers when they compile.
 */
package app.ui.res;

/**
 * Abstract and static-only, like IdRes, so it serves as a namespace rather than something to
 * instantiate.
 */
public abstract class LayoutRes {

    public static final int consentPrivacyDialog = com.teltano.sugar.R.layout.consent_privacy_dialog;

    /**
     * Blank final: it must be assigned exactly once in the static block, otherwise compilation
     * fails.
     */
    public static final int layout_7f0d0077;

    public static final int layout_7f0d0078;

    public static final int layout_7f0d0079;

    public static final int layout_7f0d007a;

    public static final int layout_7f0d0117;

    public static final int layout_7f0d0118;

    public static final int layout_7f0d011b;

    /**
     * Start of a contiguous literal run: 2131558595 - 2131558552 = 43, so the 44 mbridge_ fields
     * take every number from 2131558552 to 2131558595 in declaration order.
     */
    public static final int mbridge_bt_container = 2131558552;

    public static final int mbridge_cm_alertview = 2131558553;

    public static final int mbridge_cm_feedback_notice_layout = 2131558554;

    public static final int mbridge_cm_feedbackview = 2131558555;

    public static final int mbridge_cm_loading_layout = 2131558556;

    public static final int mbridge_interstitial_activity = 2131558557;

    public static final int mbridge_more_offer_activity = 2131558558;

    public static final int mbridge_nativex_fullbasescreen = 2131558559;

    public static final int mbridge_nativex_fullscreen_top = 2131558560;

    public static final int mbridge_nativex_mbmediaview = 2131558561;

    public static final int mbridge_nativex_playerview = 2131558562;

    public static final int mbridge_order_layout_item = 2131558563;

    public static final int mbridge_order_layout_list_landscape = 2131558564;

    public static final int mbridge_order_layout_list_portrait = 2131558565;

    public static final int mbridge_playercommon_player_view = 2131558566;

    public static final int mbridge_reward_activity_video_templete = 2131558567;

    public static final int mbridge_reward_activity_video_templete_transparent = 2131558568;

    public static final int mbridge_reward_clickable_cta = 2131558569;

    public static final int mbridge_reward_end_card_layout_landscape = 2131558570;

    public static final int mbridge_reward_end_card_layout_landscape_1302 = 2131558571;

    public static final int mbridge_reward_end_card_layout_portrait = 2131558572;

    public static final int mbridge_reward_end_card_layout_portrait_1302 = 2131558573;

    public static final int mbridge_reward_end_card_more_offer_item = 2131558574;

    public static final int mbridge_reward_endcard_h5 = 2131558575;

    public static final int mbridge_reward_endcard_native_half_landscape = 2131558576;

    public static final int mbridge_reward_endcard_native_half_portrait = 2131558577;

    public static final int mbridge_reward_endcard_native_hor = 2131558578;

    public static final int mbridge_reward_endcard_native_land = 2131558579;

    public static final int mbridge_reward_endcard_vast = 2131558580;

    public static final int mbridge_reward_layer_floor = 2131558581;

    public static final int mbridge_reward_layer_floor_302 = 2131558582;

    public static final int mbridge_reward_layer_floor_5002010 = 2131558583;

    public static final int mbridge_reward_layer_floor_802 = 2131558584;

    public static final int mbridge_reward_layer_floor_902 = 2131558585;

    public static final int mbridge_reward_layer_floor_904 = 2131558586;

    public static final int mbridge_reward_layer_floor_bottom = 2131558587;

    public static final int mbridge_reward_more_offer_view = 2131558588;

    public static final int mbridge_reward_videoend_cover = 2131558589;

    public static final int mbridge_reward_videoview_item = 2131558590;

    public static final int mbridge_reward_view_tag_item = 2131558591;

    public static final int mbridge_same_choice_one_layout_landscape = 2131558592;

    public static final int mbridge_same_choice_one_layout_portrait = 2131558593;

    public static final int mbridge_splash_landscape = 2131558594;

    public static final int mbridge_splash_portrait = 2131558595;

    // Assigned here rather than inline so the values are not compile-time constants
    static {
        // The seven values rise in declaration order; the first four, 2131558519 to 2131558522,
        // sit just below the mbridge_ run and the last three, 2131558679, 2131558680 and
        // 2131558683, lie above it, so none coincides with a literal field.
        layout_7f0d0077 = 2131558519;
        layout_7f0d0078 = 2131558520;
        layout_7f0d0079 = 2131558521;
        layout_7f0d007a = 2131558522;
        layout_7f0d0117 = 2131558679;
        layout_7f0d0118 = 2131558680;
        layout_7f0d011b = 2131558683;
    }
}
