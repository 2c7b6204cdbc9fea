package app.res;

/**
 * The in-house ad that WelsalinAds picks from its queue to show (none while the queue is empty).
 */
public class AdResult {
}
