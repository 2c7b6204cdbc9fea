/*
 * A base listener whose onAdOpened passes itself to ListenerNotifier, leaving the other callbacks
 * to subclasses.
 */
package ads.adapter;

public abstract class DefaultAdListener implements AdEventListener {

	@Override
	public void onAdOpened() {
		ListenerNotifier.notifyAdOpened(this);
	}

}
