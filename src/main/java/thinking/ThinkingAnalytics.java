/*
 * Keeps the game's analytics state and writes each call to the Android log. A distinct id is
 * created once per install and kept in private shared preferences. The account id, the push token
 * and the user properties live only in memory. Each tracked event is logged together with the
 * distinct id and the last identified account.
 */
package thinking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The game's own event analytics: one distinct id per install, user properties, the account id,
 * the push token, and the tracked events, each written to the log.
 */
public class ThinkingAnalytics {
    private static final String TAG = "ThinkingAnalytics";
    private static final String PREFS = "thinking";
    /** The intent extra in which a push message carries the page to open. */
    private static final String EXTRA_PUSH_PAGE = "push_page";

    private final SharedPreferences prefs;
    /**
     * User properties by key; a repeated key keeps only the last value, of whatever type it was
     * set with.
     */
    private final Map<String, Object> properties = new HashMap<>();
    private String accountId;
    private String pushToken;

    public ThinkingAnalytics(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean canSetPushToken() {
        return isEnabled();
    }

    /**
     * Creates a random UUID on the first call and stores it with apply(), so later calls, and
     * later runs of the app, return the same id until the app's data is cleared.
     */
    public String getDistinctId() {
        String id = prefs.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", id).apply();
        }
        return id;
    }

    /**
     * The id is only remembered for later track lines; before the first call, events log the
     * account as null.
     */
    public void identify(String id) {
        accountId = id;
        Log.i(TAG, "identify " + id);
    }

    public void setPushToken(String token) {
        pushToken = token;
        Log.i(TAG, "push token " + token);
    }

    public String getPushPage(Intent intent) {
        return intent.getStringExtra(EXTRA_PUSH_PAGE);
    }

    public void setProperty(String key, String value) {
        setStringProperty(key, value);
    }

    /**
     * Every property setter ends in putProperty, so string, int and double values share one map.
     */
    public void setStringProperty(String key, String value) {
        putProperty(key, value);
    }

    public void setIntProperty(String key, int value) {
        putProperty(key, value);
    }

    public void setDoubleProperty(String key, double value) {
        putProperty(key, value);
    }

    private void putProperty(String key, Object value) {
        properties.put(key, value);
        Log.i(TAG, "user property " + key + "=" + value);
    }

    public void track(String eventName) {
        // An event with no properties is logged with an empty object, shown as {}.
        trackWithJson(eventName, new JSONObject());
    }

    public void trackWithJson(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties + " (distinct id " + getDistinctId()
                + ", account " + accountId + ")");
    }

    /**
     * Reads the id through getDistinctId, so opening the dialog creates the id if none exists yet.
     */
    public void showDeviceIdDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Distinct ID")
                .setMessage(getDistinctId())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
