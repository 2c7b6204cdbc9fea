package app.res;

/**
 * The formats an in-house ad is shown in. The names go into events and store links as they are.
 */
public enum AdFormat {
    Banner,
    Interstitial,
    Rewarded,
    MRect
}
