// Replacement for Firebase Cloud Messaging's RemoteMessage (not served here): a push message's
// data entries and its notification part (none for a data-only message). The notification part
// keeps the SDK's hidden member names as the code calls them: d() the title, a() the body, b() the
// link.
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null ? Collections.emptyMap() : new HashMap<>(data);
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri link;

        public Notification(String title, String body, Uri link) {
            this.title = title;
            this.body = body;
            this.link = link;
        }

        public String d() {
            return title;
        }

        public String a() {
            return body;
        }

        public Uri b() {
            return link;
        }
    }
}
