package notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * The game's local notifications: the channel they are posted on, and cancelling them.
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

    /**
     * Makes the channel ready for the game's notifications.
     */
    public void schedule() {
        if (Build.VERSION.SDK_INT >= 26) {
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Removes every notification of the game that is still shown.
     */
    public void cancel() {
        getManager().cancelAll();
    }

    public void handleResult(Intent data) {
        Log.d(TAG, "result " + data);
    }
}
