/*
 * Builds and posts one notification from the alarm intent's extras, on the channel Notifier
 * creates. The id serves both as the notification id and as the pending intent's request code.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts a local notification when its alarm (Notifier.schedule) goes off. A tap opens the game
 * with the notification's id as "taskId", which the activity reports as a notification click.
 */
public class NotificationReceiver extends BroadcastReceiver {
    static final String EXTRA_ID = "id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra falls back to id 0.
        int id = intent.getIntExtra(EXTRA_ID, 0);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("taskId", String.valueOf(id));
        // Using the id as request code gives each notification its own PendingIntent; with a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the taskId of an earlier one.
        PendingIntent open = PendingIntent.getActivity(context, id, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From API 26 a notification needs a channel, and Notifier.schedule creates it before it
        // sets the alarm.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, Notifier.CHANNEL_ID) : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
