package app.ui.res;

/**
 * Holds style ids with type byte 0x13. The base value is 0x7F130000 = 2131951616. The inline
 * styles are compile-time constants, one apart from 2131952556.
 */
public abstract class StyleRes {

    public static final int consentDialogTheme = com.teltano.sugar.R.style.ConsentDialogTheme;

    public static final int style_7f130163;

    public static final int mbridge_common_activity_style = 2131952556;

    public static final int mbridge_reward_theme = 2131952557;

    public static final int mbridge_transparent_common_activity_style = 2131952558;

    public static final int mbridge_transparent_theme = 2131952559;

    // Assigned here rather than inline so the value is not a compile-time constant
    static {
        // Example: 0x7F130163 = 2131951616 + 355 = 2131951971. This value is read at runtime.
        style_7f130163 = 2131951971;
    }
}
