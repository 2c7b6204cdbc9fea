package formats;

/** The ad formats a signal can be requested for. */
public enum AdFormatType2 {
    /**
     * A signal can be requested only for these three formats.
     */
    BANNER,
    INTERSTITIAL,
    REWARDED
}
