/*
 * Keys for the intent extras that showVideo writes and FullscreenActivity reads.
 */
package com.welsalin.ads;

abstract class AdIntentExtras {
    public static String packageExtra = "extra_pkg";
    public static String videoUrlExtra = "extra_video_url";
    public static String formatExtra = "extra_format";
}
