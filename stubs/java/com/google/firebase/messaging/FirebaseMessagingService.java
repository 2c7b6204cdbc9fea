// Replacement for Firebase Cloud Messaging's service (not served here): the app's service that a
// push message and a new token are handed to. No messaging server reaches this machine, so only
// a caller in the process (a test) hands them in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
