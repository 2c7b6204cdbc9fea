/*
 * Batches analytics events as JSON, keeps them in cache files and posts them to the "stats/event"
 * endpoint. init must run first. It sets the context and the two cache files, creates a
 * single-thread executor, loads any cached batches and tries a report, then checks again every
 * five minutes. logEvent queues each event on that executor. When a report starts, a batch moves
 * from the pending events object to the in-flight reporting object, and events.json is renamed to
 * reporting.json. The batch is dropped only after a successful post.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.welsalin.ads.v2.AdManager;
import com.welsalin.ads.v2.AdUtils;

import app.http.AdConfigLoader;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.log.AdLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHolder {

    /**
     * True while a post is in flight. shouldReport refuses a second report until onReportFinished
     * clears it.
     */
    private boolean reporting = false;
    /**
     * Milliseconds of the last successful report. Because it starts at 0, the five-minute rule
     * passes for the first pending event, so that event is sent at once.
     */
    private long lastReportTime = 0;

    private ScheduledExecutorService executor;
    /**
     * Pending batch of the form {uuid, events[]}. It is null when nothing is pending or after the
     * batch has moved to reportingJson.
     */
    private JSONObject eventsJson;
    /**
     * Batch being sent, or one whose post failed. It is retried as is, with a fresh
     * clientTimestamp, before any newer batch.
     */
    private JSONObject reportingJson;

    private File eventsFile;
    private File reportingFile;

    private Context context;
    private String version;

    private static AnalyticsHolder instance;

    private AnalyticsHolder() {

    }

    private void addEvent(String name, Bundle params) {
        AdLog.log("addEvent:" + name);
        try {
            if (eventsJson == null) {
                eventsJson = new JSONObject();
                eventsJson.put("uuid", UUID.randomUUID().toString());
                eventsJson.put("events", new JSONArray());
            }
            JSONArray events = eventsJson.getJSONArray("events");
            // The check is > 100, so up to 101 events are kept. Further events are dropped, not
            // queued, until a report empties the batch.
            if (events.length() > 100) {
                AdLog.log("Too many events not reported");
                return;
            }

            JSONObject eventObject = new JSONObject();
            eventObject.put("eventType", name);
            eventObject.put("cliVer", getVersionName());
            // createdAt is in seconds, for example 12345 ms becomes 12.
            eventObject.put("createdAt", System.currentTimeMillis() / 1000);

            if (params != null && !params.isEmpty()) {
                JSONObject paramsJson = new JSONObject();
                for (String key : params.keySet()) {
                    try {
                        // JSONObject.wrap converts Bundle values to JSON types. A key whose put
                        // throws is logged and skipped, so the rest of the event is still saved.
                        paramsJson.put(key, JSONObject.wrap(params.get(key)));
                    } catch (JSONException e) {
                        Log.w("Sugar", "Failed to dump json:" + e);
                    }
                }
                eventObject.put("params", paramsJson);
            }

            events.put(eventObject);

            // Saving must come before reporting, because reportEvents renames events.json to
            // reporting.json and that file has to contain this event.
            saveEvents();
            reportEvents();
        } catch (JSONException e) {
        }
    }

    /**
     * Caches versionName after the first successful lookup. It returns null while context is unset
     * or the lookup fails, and in that case it tries again on the next call.
     */
    private String getVersionName() {
        if (TextUtils.isEmpty(version)) {
            if (context == null) {
                AdLog.log("[Analytics] not initialized");
            } else {
                PackageManager manager = context.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * Lazily creates the shared instance on first call.
     */
    public static AnalyticsHolder getInstance() {
        if (instance == null) {
            instance = new AnalyticsHolder();
        }
        return instance;
    }

    private void enqueueEvent(String name, Bundle params) {
        addEvent(name, params);
    }

    /**
     * Run once on the executor by init. Both batches are restored from disk before the first
     * attempt, so a batch left in reporting.json is resent first.
     */
    private void loadAndReport() {
        loadCache();
        reportEvents();
    }

    private void checkPending() {
        AdLog.log("check pending message");
        reportEvents();
    }

    /**
     * On failure only the flag is cleared, leaving reportingJson and its file for the next
     * attempt. On success both are removed and lastReportTime restarts the five-minute wait.
     * result is not used.
     */
    private void onReportFinished(boolean success, String result) {
        AdLog.log("Report events to server => " + success);
        reporting = false;
        if (success) {
            AdUtils.deleteFile(reportingFile);
            reportingJson = null;
            lastReportTime = System.currentTimeMillis();
        }
    }

    /**
     * Null content leaves the field untouched. A parse failure is logged and also leaves the field
     * as it was.
     */
    private void loadCache() {
        String content = AdUtils.readTextFile(reportingFile);
        if (content != null) {
            try {
                reportingJson = new JSONObject(content);
            } catch (JSONException e) {
                AdLog.log("Failed to parse reporting cache:" + e.getLocalizedMessage());
            }
        }

        content = AdUtils.readTextFile(eventsFile);
        if (content != null) {
            try {
                eventsJson = new JSONObject(content);
            } catch (JSONException e) {
                AdLog.log("Failed to parse event cache:" + e.getLocalizedMessage());
            }
        }
    }

    private void reportEvents() {
        if (shouldReport()) {
            String data = null;
            if (reportingJson == null) {
                // Moves the pending file aside so that new events start a fresh events.json. A
                // failed rename is only logged, and the in-memory handover below still happens.
                boolean success = eventsFile.renameTo(reportingFile);
                if (!success) {
                    AdLog.log("Failed to rename reporting file");
                }
                reportingJson = eventsJson;
                eventsJson = null;
            }

            try {
                // clientTimestamp is written again, in seconds, on every attempt, including
                // retries.
                reportingJson.put("clientTimestamp", System.currentTimeMillis() / 1000);
                data = reportingJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AdLog.log("report:" + data);
            reporting = true;
            // The flag is set before posting, so checkPending or a new event cannot start an
            // overlapping post.
            AdConfigLoader.getInstance().post("stats/event", data, this::onReportFinished);
        }
    }

    private void saveEvents() {
        AdUtils.writeJsonFile(eventsFile, eventsJson);
    }

    /**
     * Checks in order: no while a post is in flight; yes when a batch awaits retry; no without a
     * pending object; yes at 5 or more events; otherwise yes once five minutes have passed since
     * the last success. For example, 3 events with the last success 6 minutes ago reports.
     */
    private boolean shouldReport() {
        if (reporting == true) {
            return false;
        }

        if (reportingJson != null) {
            return true;
        }

        // length() counts keys, not events.
        if (eventsJson == null || eventsJson.length() == 0) {
            return false;
        }

        try {
            if (eventsJson.getJSONArray("events").length() >= 5) {
                // events count >= 5
                return true;
            }
        } catch (JSONException ignore) {
        }

        // system time
        if ((System.currentTimeMillis() - lastReportTime) >= (5 * 60 * 1000)) {
            return true;
        }
        return false;
    }

    public void logEvent(String name, Bundle params) {
        // Runs on the executor thread, which exists only after init.
        executor.execute(() -> enqueueEvent(name, params));
    }

    public void init(Context context) {
        AdLog.log("init AnalyticsManager");
        this.context = context;
        // Both cache files live in the ad manager's cache directory.
        File cacheDir = AdManager.getInstance().getCacheDir();
        eventsFile = new File(cacheDir, "events.json");
        reportingFile = new File(cacheDir, "reporting.json");

        executor = Executors.newSingleThreadScheduledExecutor();

        executor.execute(this::loadAndReport);
        // The first check comes five minutes after init and then every five minutes after that, on
        // the same thread that handles events.
        executor.scheduleAtFixedRate(this::checkPending, 5, 5, TimeUnit.MINUTES);
    }
}
