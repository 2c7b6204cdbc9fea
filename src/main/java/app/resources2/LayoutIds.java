/*
 * Holds named int constants that other code reads by qualified name; the class has no logic or
 * state. It is abstract and has only static members, so callers write LayoutIds.name and need no
 * instance. Each field is static final with a literal initializer, which makes it a compile-time
 * constant. The Java compiler copies such values into every class that reads them, so a changed
 * number here reaches those classes only when they are recompiled too.
 */
package app.resources2;

public abstract class LayoutIds{
    /**
     * Stands apart from the run that follows: 2131558552 - 2131558508 = 44, which leaves 43 unused
     * values between them.
     */
    public static final int   activity_fullscreen = 2131558508;
    /**
     * From here to the end of the class, each value is one more than the line above and the names
     * follow ASCII order, so 44 fields span 2131558552 to 2131558595. No two fields share a value,
     * so all of them can be case labels in one switch. ViewIds also has a field named
     * mbridge_bt_container with a different value, so the class name must be given.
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
}
