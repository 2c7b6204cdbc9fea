/*
 * Receives Firebase messages, shows them through PushNotifier, and forwards refreshed registration
 * tokens to Sugar. Messages without a notification payload are ignored. When the data map is
 * present, it is copied key by key into a Bundle that travels with the notification.
 */
package com.welsalin.push;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teltano.sugar.Sugar;

import java.util.Map;

import push.PushNotifier;

public class MessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // 获取通知的 title 和 body，然后自己做显示

        RemoteMessage.Notification notification = message.getNotification();
        if (notification == null) {
            return;
        }

        String title = notification.d();
        String body = notification.a();
        Uri uri = notification.b();
        Map<String, String> meta = message.getData();

        Bundle bundle = null;
        // An empty data map leaves bundle null instead of passing an empty Bundle.
        if (!meta.isEmpty()) {
            bundle = new Bundle();
            for (String key : meta.keySet()) {
                bundle.putString(key, meta.get(key));
            }
        }

        PushNotifier.show(this, title, body, uri, bundle);
    }

    @Override
    public void onNewToken(String token) {
        Sugar.setThinkingFCMToken(token);
        // Writes the token to logcat at verbose level.
        Log.v("FirebaseToken", "onNewToken: " + token);
    }
}
