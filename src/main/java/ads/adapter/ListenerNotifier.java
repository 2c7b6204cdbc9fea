/*
 * Holds the static notifyAdOpened hook that DefaultAdListener calls on each open.
 */
package ads.adapter;

public abstract class ListenerNotifier {
	
	public static void notifyAdOpened(AdEventListener listener) { }
	
}
