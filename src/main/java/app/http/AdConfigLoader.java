/*
 * Sends GET requests and JSON POST requests through one OkHttp client and reports each outcome to
 * a ResponseCallback asynchronously. Each request URL is the session provider's host URL with the
 * caller's path appended. Each request carries two headers: X-CLIENT, built from the installed
 * app's version name, and X-SNB-SESSION-TOKEN, taken from the current session. enqueue is the
 * single point that turns transport failures, read errors and HTTP status into the callback's
 * success flag and body.
 */
package app.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

import account.AccountSource;
import app.log.AdLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Process-wide singleton. init must run before get or post, because context, sessionProvider and
 * client are only assigned there.
 */
public class AdConfigLoader {

    /**
     * Read on every request for the host URL and token, so a changed session takes effect on the
     * next call.
     */
    private AccountSource sessionProvider;
    private static AdConfigLoader instance;
    private OkHttpClient client;
    private Context context;

    /**
     * success is true only for a successful HTTP status. body is null after a transport or read
     * failure, but holds the server text for an unsuccessful status. OkHttp calls this on its own
     * worker thread.
     */
    public interface ResponseCallback {
        void onResult(boolean success, String body);
    }

    private AdConfigLoader() {
    }

    /**
     * Looked up again for every request. Version name 2.4 yields Android/2.4, and a failed package
     * lookup yields Android/1.0.0.
     */
    private String userAgent() {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo pkg = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return "Android/" + pkg.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Android/1.0.0";
        }
    }

    /**
     * Creates the shared instance on first use; later calls return that same object and the state
     * init gave it.
     */
    public static AdConfigLoader getInstance() {
        if (instance == null) {
            instance = new AdConfigLoader();
        }

        return instance;
    }

    private String sessionToken() {
        return this.sessionProvider.getSession().getToken();
    }

    private void enqueue(Request request, ResponseCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLog.log(request.url() + ":" + e.getMessage());
                callback.onResult(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    // The body is read before the status check so that error responses also reach
                    // the callback. string() consumes the body, so it cannot be read a second
                    // time.
                    String body = responseBody == null ? null : responseBody.string();

                    if (response.isSuccessful()) {
                        callback.onResult(true, body);
                    } else {
                        AdLog.log("Failed to read response");
                        callback.onResult(false, body);
                    }
                } catch (Exception e) {
                    AdLog.log(request.url() + ":" + e.getMessage());
                    callback.onResult(false, null);
                }
            }
        });
    }

    /**
     * Host and path are joined with no separator, so one of them must supply the slash.
     */
    public void get(String path, ResponseCallback callback) {
        Request request = new Request.Builder()
                .url(this.sessionProvider.getHostUrl() + path)
                .addHeader("X-CLIENT", userAgent())
                .addHeader("X-SNB-SESSION-TOKEN", this.sessionToken())
                .build();

        this.enqueue(request, callback);
    }

    public void post(String path, String body, ResponseCallback callback) {
        Request request = new Request.Builder()
                .url(this.sessionProvider.getHostUrl() + path)
                .addHeader("X-CLIENT", userAgent())
                .addHeader("X-SNB-SESSION-TOKEN", this.sessionToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body))
                .build();

        this.enqueue(request, callback);
    }

    /**
     * Calling it again replaces the context, the session source and the client.
     */
    public void init(Context context, AccountSource sessionProvider) {
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.client = new OkHttpClient();
    }
}
