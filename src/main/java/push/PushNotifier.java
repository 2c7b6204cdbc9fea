/*
 * Posts each push message as a new notification with its own id and a launch intent that carries
 * the message's link and data.
 */
package push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Shows a push message as a notification. A tap opens the game with the message's link as the
 * intent's data and its data entries as extras ("page", "taskId"...), which the game's activity
 * reads on start.
 */
public class PushNotifier {
    static final String CHANNEL_ID = "push";
    /**
     * Process-wide counter starting at 1, so ids start over after the process is restarted.
     */
    private static int nextId = 1;

    public static void show(Context context, String title, String body, Uri uri, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists leaves it as it is, so this runs for every
            // message without changing the channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Each message gets a fresh id, so a new message never replaces an earlier one. The id is
        // also the PendingIntent request code, so each tap keeps its own data and extras.
        int id = nextId++;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.setData(uri);
        if (bundle != null) {
            // Data entries become extras only when a bundle is given.
            launch.putExtras(bundle);
        }
        PendingIntent open = PendingIntent.getActivity(context, id, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
