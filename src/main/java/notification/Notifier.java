package notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * The game's local notifications: the channel they are posted on, the alarm that posts each one
 * (NotificationReceiver) after its delay, and cancelling them.
 */
public class Notifier {
    private static final String TAG = "Notifier";
    static final String CHANNEL_ID = "game";

    private final Activity activity;

    public Notifier(Activity activity) {
        this.activity = activity;
    }

    private NotificationManager getManager() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private AlarmManager getAlarms() {
        return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The alarm of notification id; title and message ride along for the receiver. One alarm per
     * id: scheduling an id again replaces it.
     */
    private PendingIntent alarmIntent(int id, String title, String message) {
        Intent intent = new Intent(activity, NotificationReceiver.class)
                .putExtra(NotificationReceiver.EXTRA_ID, id)
                .putExtra(NotificationReceiver.EXTRA_TITLE, title)
                .putExtra(NotificationReceiver.EXTRA_MESSAGE, message);
        // Extras take no part in PendingIntent matching, so the same id always yields the same
        // alarm. FLAG_UPDATE_CURRENT swaps in the new title and message.
        return PendingIntent.getBroadcast(activity, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the notification id after timer seconds, and again every timer seconds when repeat
     * is set.
     */
    public void schedule(int id, int timer, String title, String message, boolean repeat) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id exists keeps that one channel, so doing it on every call
            // is harmless.
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // timer is in seconds, and the long multiply keeps large values from overflowing int. For
        // example, 3600 gives 3,600,000 ms.
        long interval = timer * 1000L;
        // This is wall-clock time, to match RTC_WAKEUP. The alarm wakes the device when it fires.
        long at = System.currentTimeMillis() + interval;
        if (repeat) {
            getAlarms().setRepeating(AlarmManager.RTC_WAKEUP, at, interval, alarmIntent(id, title, message));
        } else {
            getAlarms().set(AlarmManager.RTC_WAKEUP, at, alarmIntent(id, title, message));
        }
    }

    /**
     * Drops the alarm of notification id and removes it if it is shown.
     */
    public void cancel(int id) {
        // Null title and message still match the alarm set by schedule, because only the receiver,
        // id and request code are compared.
        getAlarms().cancel(alarmIntent(id, null, null));
        // Also removes a notification already on screen; a missing one is ignored.
        getManager().cancel(id);
    }

    public void handleResult(Intent data) {
        Log.d(TAG, "result " + data);
    }
}
