/*
 * Listens for CONNECTIVITY_ACTION broadcasts and reports to one listener whether a network is
 * available, which is the inverse of the no-connectivity extra. The first broadcast is always
 * passed on; later ones only when the state flips. Each register call builds and registers a new
 * receiver, and the field keeps only the latest one.
 */
package ads.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class ConnectivityMonitor {

    public interface ConnectivityListener {

        void onConnectivityChanged(boolean available);
    }

    /**
     * The field "offline" holds the last EXTRA_NO_CONNECTIVITY value.
     */
    public static class ConnectivityReceiver extends BroadcastReceiver {

        public boolean offline;
        public boolean firstBroadcast = true;
        public ConnectivityListener listener;

        public ConnectivityReceiver(ConnectivityListener listener) {
            this.offline = false;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, which is reported as available.
            final boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            // Example: a first broadcast with no connectivity reports false; a second with no
            // connectivity is dropped; a third with connectivity reports true.
            if (firstBroadcast) {
                offline = noConnectivity;
                firstBroadcast = false;
            } else if (offline == noConnectivity) {
                return;
            }
            offline = noConnectivity;
            listener.onConnectivityChanged(!noConnectivity);
        }
    }

    public final Context context;
    public ConnectivityReceiver receiver;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    public void register(ConnectivityListener listener) {
        receiver = new ConnectivityReceiver(listener);

        // Register the BroadcastReceiver to listen for network connectivity changes
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers on the context given to the constructor.
        context.registerReceiver(receiver, filter);
    }
}
