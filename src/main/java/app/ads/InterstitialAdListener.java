/*
 * Adds nothing to AdCallbacks. It is the listener type that InterstitialAd2 notifies of load,
 * display, click and hide events.
 */
package app.ads;

import ads.adapter.AdCallbacks;

public abstract class InterstitialAdListener
    extends AdCallbacks
{

}
