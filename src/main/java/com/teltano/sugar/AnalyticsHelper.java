/*
 * Static helpers around Firebase: Remote Config reads with fallbacks, Analytics events and user
 * properties, and two debug dialogs. The installation-token dialog runs as a chain.
 * requestInstallationToken starts a forced token fetch, onInstallationTokenReady re-posts the
 * finished task to the UI thread, and onTokenFetched shows a copyable dialog or a failure toast.
 * showRemoteConfigs also hops to the UI thread, builds a sorted text dump of all config values and
 * shows it through the same copy dialog.
 */
package com.teltano.sugar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import h7.p_2;

import java.util.Date;
import java.util.Map;

import app.resources2.AppContext;

public abstract class AnalyticsHelper {

    private static String formatDate(final long ms) {
		Date date = new Date(ms);
    	return date.toString();
	}

    /**
     * Any exception from Remote Config yields 0. The long is narrowed by a plain cast that keeps
     * the low 32 bits, so 4294967297 becomes 1.
     */
    public static int getRemoteConfigInt(String key) {
        long v = 0;
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            v = config.getLong(key);
        } catch (Exception e) {
        }
        return (int) v;
    }

    /**
     * Turns the numeric last-fetch status into a label for the debug dump: -1 is success, 0 is not
     * fetched yet, 1 is failure, 2 is throttled, and any other value is unknown.
     */
    private static String describeFetchStatus(final int value) {
        String status = "unknown";
        switch (value) {
            case -1:
                status = "success";
                break;

            case 0:
                status = "not fetched yet";
                break;

            case 1:
                status = "failure";
                break;

            case 2:
                status = "throttled";
                break;

            default:
                break;
        }

        return status;
    }

    /**
     * Returns an empty string when Remote Config throws.
     */
    public static String getRemoteConfigString(String key) {
        String v = "";
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            v = config.getString(key);
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Every copy, including the config dump, goes to the clipboard under the label token.
     */
    private static void copyToClipboard(final Activity activity, final String value, DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("token", value);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Runs on the UI thread. A failed task and a null result both end in the toast rather than the
     * dialog.
     */
    private static void onTokenFetched(Task<InstallationTokenResult> task,
                                       final Activity activity) {
        if (task.isSuccessful() && (task.getResult() != null)) {
            final String value = task.getResult().getToken();
            showCopyDialog(activity, value);
        } else {
            Toast toast = Toast.makeText(activity, "Failed to fetch token", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private static void onInstallationTokenReady(final Activity activity, Task<InstallationTokenResult> task) {
        activity.runOnUiThread(() -> onTokenFetched(task, activity));
    }

    /**
     * Writes one dump line as the key, a colon, the value and a source tag. A source of 2 is
     * tagged remote and any other source is tagged local, e.g. level_cap:30 (remote).
     */
    private static void appendConfigEntry(StringBuilder sb, Map.Entry<String, p_2> e) {
        sb.append(e.getKey());
        sb.append(":");
        sb.append(e.getValue().c());
        sb.append(e.getValue().getSource() == 2 ? " (remote)" : " (local)");
        sb.append("\n");
    }

    public static void logFirebaseEvent(String eventName) {
        logFirebaseEventWithParams(eventName, null);
    }

    /**
     * A null bundle logs the event without parameters. With no AppContext the event is silently
     * dropped, and any exception is only logged as a warning under the tag Stats.
     */
    public static void logFirebaseEventWithParams(String eventName, Bundle bundle) {
        try {
            AppContext appContext = AppContext.getInstance();
            if (appContext == null) {
                return;
            }
            FirebaseAnalytics fa = FirebaseAnalytics.getInstance(appContext);
            fa.logEvent(eventName, bundle);
        } catch (Exception e) {
            Log.w("Stats", "error : " + e.getMessage());
        }
    }

    /**
     * Unlike event logging, this method catches no exceptions, so they reach the caller.
     */
    public static void setFirebaseUserProperty(String key, String value) {
        AppContext appContext = AppContext.getInstance();
        if (appContext == null) {
            return;
        }
        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(appContext);
        fa.setUserProperty(key, value);
    }

    private static void showCopyDialog(final Activity activity, final String value) {
        new AlertDialog.Builder(activity)
                .setMessage(value)
                .setPositiveButton("COPY", (dialog, which) -> copyToClipboard(activity, value, dialog, which))
                .show();
    }

    static void requestInstallationToken(final Activity activity) {
        FirebaseInstallations installations = FirebaseInstallations.getInstance();
        // Passing true asks for a fresh token rather than a cached one.
        Task<InstallationTokenResult> task = installations.getToken(true);
        task.addOnCompleteListener(completed -> onInstallationTokenReady(activity, completed));
    }

    static void showRemoteConfigs(final Activity activity) {
        activity.runOnUiThread(() -> showRemoteConfigInfo(activity));
    }

    /**
     * The header lines give the last fetch status and the last fetch time, then a blank line
     * follows, then one line per config key in key order. The result is shown in the dialog with
     * the COPY button.
     */
    private static void showRemoteConfigInfo(final Activity activity) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("Last fetch status:");
        sb.append(describeFetchStatus(config.getInfo().getLastFetchStatus()));
        sb.append("\n");
        sb.append("Last fetch time:");
        sb.append(formatDate(config.getInfo().getFetchTimeMillis()));
        sb.append("\n");
        sb.append("\n");
        Map<String, p_2> map = config.getAll();
        map.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach((e) -> appendConfigEntry(sb, e));

        showCopyDialog(activity, sb.toString());
    }
}
