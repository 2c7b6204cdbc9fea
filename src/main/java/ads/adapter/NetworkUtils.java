package ads.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sdk.AdSdk;

/**
 * Network, memory and manifest meta-data helpers of the ad SDK. Memory figures are in MB.
 */
public abstract class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than throwing.
        NetworkInfo activeNetwork = manager != null ? manager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isConnected(Context context) {
        // Gives the same answer as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    /**
     * Free memory for ads: the smaller of what the app's heap and the device have left.
     */
    public static long getDeviceMemory() {
        return Math.min(getAppAvailableMemory(), getDeviceAvailableMemory());
    }

    public static long getAppAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Example: max 256 MB, total 128 MB and free 28 MB give 100 MB used and 156 MB left. The
        // figure includes heap the runtime has not yet claimed.
        long used = runtime.totalMemory() - runtime.freeMemory();
        return (runtime.maxMemory() - used) / (1024 * 1024);
    }

    /**
     * Without the SDK's context the device figure is unknown and does not limit.
     */
    public static long getDeviceAvailableMemory() {
        Context context = AdSdk.getInstance().getContext();
        ActivityManager manager = context != null
                ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        if (manager == null) {
            return Long.MAX_VALUE;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // availMem is in bytes; dividing by 1024 * 1024 rounds down to whole MB.
        return memoryInfo.availMem / (1024 * 1024);
    }

    /**
     * The value of an application meta-data entry, or null when it is missing.
     */
    public static Object getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data that is absent altogether also gives null.
            return info.metaData != null ? info.metaData.get(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getValue(Context context, String key) {
        Object value = getMetaDataValue(context, key);
        // Numbers and booleans from the manifest come back as text, e.g. 5 as "5".
        return value != null ? String.valueOf(value) : null;
    }
}
