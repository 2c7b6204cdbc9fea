/*
 * Builds analytics events for the ad lifecycle and routes them through a level filter to the
 * analytics providers. Each log method fills a Bundle from createBundle, which adds the app
 * version and a connection score and state read from the AdSdk context, then calls sendEvent.
 * sendEvent uses the tracked list and AdPolicy's log level to decide whether dispatchEvent runs.
 * dispatchEvent drops events whose ad format is banned, records the event, bumps a persisted
 * counter for LTV events and forwards it to the mediator. Most steps are tasks posted to the
 * shared IO handler, so one event may pass through several queued hops before delivery.
 */
package ads.adapter;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdPolicy;
import sdk.AdSdk;

/**
 * Central event logging for the ads SDK
 * Handles event tracking, revenue analytics and environment data
 */
public abstract class AdEventLogger {
    
    /**
     * Dispatches an event through the analytics pipeline
     */
    public static void sendEvent(String eventName, Bundle params) {
        // The filter and everything after it run later on the IO handler, so the caller never
        // waits on the checks or the providers.
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            // Impression revenue is additionally tracked when enabled by the SDK
            if (AdSdk.getInstance().shouldTrackImpressionRevenue() && eventName.equals(AdEventNames.EVENT_IMPRESSION_REVENUE)) {
                ConsentEventLogger.trackAdImpression(params);
            }
            
            // Tracked events are always forwarded
            if (AdEventNames.isTrackedEvent(eventName)) {
                // Tracked events skip the log level entirely, so they are sent even at level 0.
                dispatchEvent(eventName, params);
                return;
            }

            // Level 0 keeps only tracked events; a negative level also sends nothing more, since
            // every later branch needs at least 1.
            int policyLevel = AdPolicy.getLogLevel();
            if (policyLevel == 0) {
                return;
            }

            // Core ad events (Level 1+)
            if (policyLevel >= 1) {
                // Levels are cumulative. At level 2, show_sdk_consent_privacy misses the level-1
                // ad list, hits the level-2 consent list and is dispatched. At level 1 the same
                // event falls through every check and is dropped.
                List adEvents = (List) AdEventNames.eventsByLevel.get(1);
                if (adEvents != null && adEvents.contains(eventName)) {
                    dispatchEvent(eventName, params);
                    return;
                }
            }
            
            // Consent-related events (Level 2+)
            if (policyLevel >= 2) {
                List consentEvents = (List) AdEventNames.eventsByLevel.get(2);
                if (consentEvents != null && consentEvents.contains(eventName)) {
                    dispatchEvent(eventName, params);
                    return;
                }
            }

            // Level 3+ events
            if (policyLevel >= 3) {
                // The level-3 list is empty, so this branch finds no match.
                List otherEvents = (List) AdEventNames.eventsByLevel.get(3);
                if (otherEvents != null && otherEvents.contains(eventName)) {
                    dispatchEvent(eventName, params);
                }
            }
        });
    }

    /**
     * Tracks ad request events (Level 1 event, no revenue)
     */
    public static void logAdRequest(String adFormat, String adUnitId, String placement) {
        // Channel and campaign are read when the task runs on the IO thread, not when the method
        // is called.
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);
            
            // Add channel and campaign when available
            String channel = KeywordsManager.getInstance().getSanitizedChannel();
            // Null values are left out, so the key is absent rather than empty.
            if (channel != null) {
                params.putString("Channel", channel);
            }
            String campaign = KeywordsManager.getInstance().getSanitizedCampaign();
            if (campaign != null) {
                params.putString("Campaign", campaign);
            }
            
            sendEvent(AdEventNames.EVENT_AD_REQUEST, params);
        });
    }

    /**
     * Tracks ad load completion events with optional attributes
     */
    public static void logAdLoaded(String adFormat, String adUnitId, String placement, long loadedDuration, 
                                  String size, String networkName, String waterfallName, int numberOfNetworkResponses,
                                  long latencyMillis, String creativeId, double revenue) {
        // This method builds the bundle on the calling thread, unlike most of the log methods;
        // logAdLoadedAsync moves the whole call onto the IO handler.
        final Bundle params = createBundle(adFormat, adUnitId, placement);
        
        params.putLong(AdEventNames.PARAM_LOADED_DURATION, loadedDuration);
        
        if (size != null) {
            params.putString(AdEventNames.PARAM_SIZE, size);
        }
        if (networkName != null) {
            params.putString(AdEventNames.PARAM_NETWORK_NAME, networkName);
        }
        if (waterfallName != null) {
            params.putString(AdEventNames.PARAM_WATERFALL_NAME, waterfallName);
        }
        // Negative counts and latencies are left out of the bundle, while zero is kept.
        if (numberOfNetworkResponses >= 0) {
            params.putInt(AdEventNames.PARAM_NETWORK_RESPONSES, numberOfNetworkResponses);
        }
        if (latencyMillis >= 0) {
            params.putLong("LatencyMillis", latencyMillis);
        }
        if (creativeId != null) {
            params.putString("CreativeId", creativeId);
        }
        // Revenue is always written, even when it is zero.
        params.putDouble("Revenue", revenue);
        
        sendEvent(AdEventNames.EVENT_AD_LOADED, params);
    }

    /**
     * Logs ad failure with optional attributes
     */
    public static void logAdFailed(String adFormat, String adUnitId, String placement, String error, long failedDuration) {
        // Failure events add only the error and the failed duration to the base keys.
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);
            
            if (error != null) {
                // truncateError cuts the error to at most 99 characters before it is stored.
                params.putString(AdEventNames.PARAM_ERROR, truncateError(error));
            }
            
            params.putLong(AdEventNames.PARAM_FAILED_DURATION, failedDuration);
            
            sendEvent(AdEventNames.EVENT_AD_FAILED, params);
        });
    }

    /**
     * Logs ad show attempt with optional attributes
     */
    public static void logAdShow(String adFormat, String adUnitId, String placement, String limitation) {
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);
            
            if (limitation != null) {
                // Limitation is added only when the caller passes one.
                params.putString("Limitation", limitation);
            }
            
            sendEvent(AdEventNames.EVENT_AD_SHOW, params);
        });
    }

    /**
     * Logs ad show failure with optional attributes
     */
    public static void logAdShowFailed(String adFormat, String adUnitId, String placement, String size,
                                      String networkName, String waterfallName, int numberOfNetworkResponses,
                                      String creativeId, String error, long failedDuration) {
        // Show failures carry the ad metadata, the truncated error and the failed duration, but no
        // revenue or latency.
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);
            
            if (size != null) {
                params.putString(AdEventNames.PARAM_SIZE, size);
            }
            if (networkName != null) {
                params.putString(AdEventNames.PARAM_NETWORK_NAME, networkName);
            }
            if (waterfallName != null) {
                params.putString(AdEventNames.PARAM_WATERFALL_NAME, waterfallName);
            }
            if (numberOfNetworkResponses >= 0) {
                params.putInt(AdEventNames.PARAM_NETWORK_RESPONSES, numberOfNetworkResponses);
            }
            if (creativeId != null) {
                params.putString("CreativeId", creativeId);
            }
            
            if (error != null) {
                params.putString(AdEventNames.PARAM_ERROR, truncateError(error));
            }
            
            params.putLong(AdEventNames.PARAM_FAILED_DURATION, failedDuration);
            
            sendEvent(AdEventNames.EVENT_AD_SHOW_FAILED, params);
        });
    }

    /**
     * Logs ad displaying event with optional attributes
     */
    public static void logAdShowing(String adFormat, String adUnitId, String placement, String networkName, String creativeId) {
        // Showing events carry only network and creative, with no size, waterfall or revenue.
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);
            
            if (networkName != null) {
                params.putString(AdEventNames.PARAM_NETWORK_NAME, networkName);
            }
            if (creativeId != null) {
                params.putString("CreativeId", creativeId);
            }
            
            sendEvent(AdEventNames.EVENT_AD_SHOWING, params);
        });
    }

    /**
     * Logs ad click event with optional attributes
     * Level-1 event - tracks user interaction with ads
     */
    public static void logAdClick(String adFormat, String adUnitId, String placement, String size,
                                 String networkName, String waterfallName, int numberOfNetworkResponses,
                                 String creativeId, double revenue) {
        // Clicks carry revenue but no latency.
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);
            
            if (size != null) {
                params.putString(AdEventNames.PARAM_SIZE, size);
            }
            if (networkName != null) {
                params.putString(AdEventNames.PARAM_NETWORK_NAME, networkName);
            }
            if (waterfallName != null) {
                params.putString(AdEventNames.PARAM_WATERFALL_NAME, waterfallName);
            }
            if (numberOfNetworkResponses >= 0) {
                params.putInt(AdEventNames.PARAM_NETWORK_RESPONSES, numberOfNetworkResponses);
            }
            if (creativeId != null) {
                params.putString("CreativeId", creativeId);
            }
            
            params.putDouble("Revenue", revenue);
            
            sendEvent(AdEventNames.EVENT_AD_CLICK, params);
        });
    }

    /**
     * Logs ad impression event with optional attributes
     */
    public static void logAdImpression(String adFormat, String adUnitId, String placement, String size,
                                      String networkName, String waterfallName, int numberOfNetworkResponses,
                                      long latencyMillis, String creativeId, double revenue) {
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);
            
            if (size != null) {
                params.putString(AdEventNames.PARAM_SIZE, size);
            }
            if (networkName != null) {
                params.putString(AdEventNames.PARAM_NETWORK_NAME, networkName);
            }
            if (waterfallName != null) {
                params.putString(AdEventNames.PARAM_WATERFALL_NAME, waterfallName);
            }
            if (numberOfNetworkResponses >= 0) {
                params.putInt(AdEventNames.PARAM_NETWORK_RESPONSES, numberOfNetworkResponses);
            }
            if (latencyMillis >= 0) {
                params.putLong("LatencyMillis", latencyMillis);
            }
            if (creativeId != null) {
                params.putString("CreativeId", creativeId);
            }
            
            params.putDouble("Revenue", revenue);
            
            sendEvent(AdEventNames.EVENT_AD_IMPRESSION, params);
        });
    }

    /**
     * Logs ad dismissal event with optional attributes
     */
    public static void logAdClose(String adFormat, String adUnitId, String placement, String size,
                                 String networkName, String waterfallName, int numberOfNetworkResponses,
                                 long latencyMillis, String creativeId, double revenue, long showingDuration) {
        // Runs on the calling thread; logAdCloseAsync posts the same call to the IO handler.
        final Bundle params = createBundle(adFormat, adUnitId, placement);
        
        if (size != null) {
            params.putString(AdEventNames.PARAM_SIZE, size);
        }
        if (networkName != null) {
            params.putString(AdEventNames.PARAM_NETWORK_NAME, networkName);
        }
        if (waterfallName != null) {
            params.putString(AdEventNames.PARAM_WATERFALL_NAME, waterfallName);
        }
        if (numberOfNetworkResponses >= 0) {
            params.putInt(AdEventNames.PARAM_NETWORK_RESPONSES, numberOfNetworkResponses);
        }
        if (latencyMillis >= 0) {
            params.putLong("LatencyMillis", latencyMillis);
        }
        if (creativeId != null) {
            params.putString("CreativeId", creativeId);
        }
        
        params.putDouble("Revenue", revenue);
        // The showing duration arrives as a long but is stored with putDouble, so readers must
        // fetch it as a double.
        params.putDouble("ShowingDuration", showingDuration);
        
        sendEvent(AdEventNames.EVENT_AD_CLOSED, params);
    }

    /**
     * Logs reward credit issuance with optional attributes
     */
    public static void logGotCredit(String adFormat, String adUnitId, String placement, String size,
                                   String networkName, String waterfallName, int numberOfNetworkResponses,
                                   String creativeId, double revenue) {
        // Credit events carry the same fields as clicks under the Ad_GottenCredit name.
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);
            
            if (size != null) {
                params.putString(AdEventNames.PARAM_SIZE, size);
            }
            if (networkName != null) {
                params.putString(AdEventNames.PARAM_NETWORK_NAME, networkName);
            }
            if (waterfallName != null) {
                params.putString(AdEventNames.PARAM_WATERFALL_NAME, waterfallName);
            }
            if (numberOfNetworkResponses >= 0) {
                params.putInt(AdEventNames.PARAM_NETWORK_RESPONSES, numberOfNetworkResponses);
            }
            if (creativeId != null) {
                params.putString("CreativeId", creativeId);
            }
            
            params.putDouble("Revenue", revenue);
            
            sendEvent(AdEventNames.EVENT_AD_GOTTEN_CREDIT, params);
        });
    }

    /**
     * Generates standardized bundle with common parameters
     * Includes app version and network detection
     */
    public static Bundle createBundle(String adFormat, String adUnitId, String placement) {
        // Every event bundle starts from these keys; placement is omitted when null.
        final Bundle params = new Bundle();
        params.putString("AdFormat", adFormat);
        params.putString("AdUnitId", adUnitId);
        if (placement != null) {
            params.putString("Placement", placement);
        }
        
        // Environment data is only added when a context is available
        Context context = AdSdk.getInstance().getContext();
        // Without a context the bundle holds only format, unit and placement.
        if (context != null) {
            // Basic app attributes
            params.putString("Version", getAppVersion(context));
            
            // Network detection
            int networkType = getConnectionScore(context);
            // The state is read again here even though getConnectionScore already checked it, so
            // NetworkType and NetworkState come from two separate reads.
            int networkState = getConnectionState(context);
            
            params.putInt("NetworkType", networkType);
            params.putInt("NetworkState", networkState);
        }
        
        return params;
    }

    /**
     * Gets app version from package manager
     */
    public static String getAppVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The result is null when the package lookup fails, and versionName itself may also be
            // null; either way Version is stored as null.
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Connection type score:
     * 0: No Internet Connection
     * 1: Cellular (2G)
     * 2: Cellular (3G)
     * 3: Cellular (4G)
     * 4: Cellular (5G)
     * 5: WiFi
     * 6: Other
     * Includes VPN score adjustment: +10
     */
    public static int getConnectionScore(Context context) {
        // Base connection type score
        int connectionType = getConnectionType(context);
        
        // Add VPN score adjustment (+10 if VPN is active)
        int vpnScore = getVpnScore(context);
        
        // The VPN bonus is added on top of the base type. WiFi under a VPN scores 5 + 10 = 15, and
        // offline with a VPN scores 10, so possible values are 0 to 6 and 10 to 16.
        return connectionType + vpnScore;
    }
    
    /**
     * Gets base connection type score
     */
    public static int getConnectionType(Context context) {
        // 0: No Internet Connection
        if (getConnectionState(context) == AdEventNames.NETWORK_STATE_OFFLINE) {
            // The checks run in order: offline, WiFi, permission, radio type. A WiFi link is
            // therefore reported as 5 without needing the phone-state permission.
            return AdEventNames.CONNECTION_TYPE_NONE;
        }
        
        // 5: WiFi
        if (isWifiConnected(context)) {
            return AdEventNames.CONNECTION_TYPE_WIFI;
        }
        
        // Mobile network detection with permission check
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without READ_PHONE_STATE the radio generation is not read, and any connected
            // non-WiFi link counts as Other.
            return AdEventNames.CONNECTION_TYPE_OTHER;
        }
        
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only offline and WiFi are excluded above, so the radio type is read for any other
        // connected link.
        int networkType = tm.getNetworkType();
        
        switch (networkType) {
            // 4: 5G
            case TelephonyManager.NETWORK_TYPE_NR:
                return AdEventNames.CONNECTION_TYPE_5G;
                
            // 3: 4G
            case TelephonyManager.NETWORK_TYPE_LTE:
                return AdEventNames.CONNECTION_TYPE_4G;
                
            // 2: 3G
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return AdEventNames.CONNECTION_TYPE_3G;
                
            // 1: 2G
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // CONNECTION_TYPE_CELLULAR holds 1, the 2G slot of the score.
                return AdEventNames.CONNECTION_TYPE_CELLULAR;
                
            // 6: Other
            default:
                // Radio types not listed above land here as 6.
                return AdEventNames.CONNECTION_TYPE_OTHER;
        }
    }
    
    /**
     * Calculates VPN score adjustment
     * Returns +10 if VPN is active, 0 otherwise
     */
    public static int getVpnScore(Context context) {
        return isVpnActive(context) ? AdEventNames.VPN_SCORE_ADJUSTMENT : 0;
    }
    
    /**
     * Detects if VPN is active via network capabilities,
     * falling back to a network interface scan
     */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // API 23+: network capabilities
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            
            // On API 23 and later a non-null capability set gives the answer directly; only a null
            // set or an older API reaches the interface scan.
            if (networkCapabilities != null) {
                // Direct VPN transport detection
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }
        
        // Fallback: network interface scan
        List<String> vpnInterfaces = new ArrayList<>();
        try {
            // Only an up interface named exactly tun0 counts. An exception while listing
            // interfaces leaves the list empty, so the result is false.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.isUp()) {
                    String name = networkInterface.getName();
                    if (name.equals("tun0") ) {
                        vpnInterfaces.add(name);
                    }
                }
            }
        } catch (Exception e) {
            // Ignored
        }
        
        // Check for an active tun0 interface
        return vpnInterfaces.contains("tun0");
    }
    
    /**
     * Detects whether the active network is a connected WiFi network
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // A null active network is treated as not connected, so the result is false.
        NetworkInfo wifiInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = wifiInfo != null && wifiInfo.isConnected();
        
        if (isConnected) {
            int type = wifiInfo.getType();
            return (type == ConnectivityManager.TYPE_WIFI);
        }
        
        return false;
    }

    /**
     * Checks network connectivity state
     * 0: Offline, 1: Online
     */
    public static int getConnectionState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // The connected flag maps to NETWORK_STATE_ONLINE (1) or NETWORK_STATE_OFFLINE (0).
        return isConnected ? AdEventNames.NETWORK_STATE_ONLINE : AdEventNames.NETWORK_STATE_OFFLINE;
    }

    /**
     * Sends event with SDK metadata and additional parameters
     */
    public static void sendEventWithSdkInfo(String eventName, @Nullable Bundle params) {
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            // A caller's bundle is filled in place, while null gets a fresh one.
            final Bundle eventParams = (params != null) ? params : new Bundle();

            Context context = AdSdk.getInstance().getContext();
            if (context != null) {
                eventParams.putString("Version", getAppVersion(context));
                eventParams.putInt("NetworkType", getConnectionScore(context));
                eventParams.putInt("NetworkState", getConnectionState(context));
                // Besides the usual environment keys, this path adds SDK readiness and the
                // mediation type.
                eventParams.putBoolean("IsSdkReady", AdSdk.getInstance().isSdkReady());
                eventParams.putInt("Mediation", AdSdk.getInstance().getMediation(context));
            }

            // This path bypasses sendEvent and dispatchEvent, so the log level, format bans, LTV
            // counting and mediator forwarding do not apply.
            ConsentEventLogger.trackEventDefault(eventName, eventParams);
        });
    }

    /**
     * Reports memory constraints that prevent ad display
     */
    public static void logMemoryLimited(String adFormat, String adUnitId, String placement) {
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            final Bundle params = createBundle(adFormat, adUnitId, placement);

            long availableMemory = NetworkUtils.getAppAvailableMemory();
            long totalMemory = NetworkUtils.getDeviceAvailableMemory();
            // The smaller figure is reported and names the limit. App 200 and device 150 gives 150
            // with device_memory_limit; a tie counts as app_memory_limit.
            long freeMemory = Math.min(availableMemory, totalMemory);
            String limitType = (totalMemory < availableMemory) ? "device_memory_limit" : "app_memory_limit";

            params.putLong("FreeMemory", freeMemory);
            params.putString("MemoryLimitType", limitType);

            // Ad_Memory_Limited is a tracked event, so it is sent at any log level; the error log
            // below is written regardless of level.
            sendEvent(AdEventNames.EVENT_MEMORY_LIMITED, params);
            ConsentLogger.error("Memory limit reached!\n"
                    + "adFormat:" + adFormat + "\n"
                    + "adUnitId:" + adUnitId + "\n"
                    + "placement:" + placement + "\n"
                    + "freeMemory" + freeMemory);
        });
    }

    /**
     * Truncates error messages to at most 99 characters
     */
    public static String truncateError(String error) {
        // For example, a 150-character message keeps its first 99 characters, while null and
        // shorter messages pass through unchanged.
        if (error != null && error.length() > 99) {
            return error.substring(0, 99);
        }
        return error;
    }

    /**
     * Forwards events to configured analytics providers
     */
    public static void dispatchEvent(String eventName, Bundle params) {
        // This posts once more, so an event from sendEvent reaches the providers two queued tasks
        // after the call.
        HandlerProvider.getInstance().getIoHandler().post(() -> {
            // Enforce ad format ban policies before dispatching any event
            if (isAdFormatBanned(params)) {
                return;
            }
            
            // The LTV counter is bumped after the default tracker gets the event and before the
            // mediator sees it.
            ConsentEventLogger.trackEventDefault(eventName, params);
            incrementEventCount(eventName);
            MediatorBridge.forwardEvent(eventName, params);
        });
    }

    public static boolean isAdFormatBanned(@Nullable Bundle params) {
        if (params == null) {
            return false;
        }

        // Three key spellings are tried in order and the first non-empty one wins; a bundle with
        // none of them is never banned.
        String adFormat = params.getString("AdFormat");
        if (TextUtils.isEmpty(adFormat)) {
            adFormat = params.getString("ad_format");
        }
        if (TextUtils.isEmpty(adFormat)) {
            adFormat = params.getString("adformat");
        }

        if (TextUtils.isEmpty(adFormat)) {
            return false;
        }

        // Format names match case-insensitively and map to AdPolicy codes 1, 2, 4 and 8; any other
        // format passes.
        if ("banner".equalsIgnoreCase(adFormat)) {
            return AdPolicy.isFormatBanned(1);
        }
        if ("mrec".equalsIgnoreCase(adFormat)) {
            return AdPolicy.isFormatBanned(2);
        }
        if ("interstitial".equalsIgnoreCase(adFormat)) {
            return AdPolicy.isFormatBanned(4);
        }
        if ("rewarded".equalsIgnoreCase(adFormat)) {
            return AdPolicy.isFormatBanned(8);
        }

        return false;
    }

    /**
     * Increments the SharedPreferences counter for LTV events
     */
    public static void incrementEventCount(String eventName) {
        // Only LTV events are counted
        if (!AdEventNames.ltvEvents.contains(eventName)) {
            // Events outside the LTV list leave the preferences untouched.
            return;
        }

        Context context = AdSdk.getInstance().getContext();

        // Without a context the count is skipped silently, whereas getLtvFrequency logs an error
        // in the same case.
        if (context == null) return;

        SharedPreferences prefs = context.getSharedPreferences(AdEventNames.PREF_EVENTS_FREQUENCY, Context.MODE_PRIVATE);
        // The key is the prefix joined directly to the name, e.g.
        // frequency_ofAdLTV_OneDay_Top10Percent.
        String key = AdEventNames.PREF_FREQUENCY_PREFIX + eventName;
        int count = prefs.getInt(key, 0);

        // Prevent integer overflow
        if (count == Integer.MAX_VALUE) {
            // At Integer.MAX_VALUE the count wraps to 0 before the increment, so the stored value
            // becomes 1 instead of going negative.
            count = 0;
        }

        // apply writes to disk asynchronously, but the in-memory value updates at once, so a later
        // getLtvFrequency in the same process sees the new count.
        prefs.edit().putInt(key, count + 1).apply();
    }

    /**
     * Gets LTV frequency counter
     * Returns -1 if the event is not counted or no context is available
     */
    public static int getLtvFrequency(int level) {
        // Levels 1 to 6 map to the six LTV events; any other level gives null and reaches the -1
        // path, which logs "Frequency of event null is not counted."
        String eventName = AdEventNames.getLtvEventName(level);

        if (!TextUtils.isEmpty(eventName) && AdEventNames.ltvEvents.contains(eventName)) {
            Context context = AdSdk.getInstance().getContext();

            if (context == null) {
                ConsentLogger.error("Failed to get context.");
                return -1;
            }

            SharedPreferences prefs = context.getSharedPreferences(AdEventNames.PREF_EVENTS_FREQUENCY, Context.MODE_PRIVATE);
            String key = AdEventNames.PREF_FREQUENCY_PREFIX + eventName;
            // An LTV event that has never fired reads as 0, distinct from the -1 error value.
            return prefs.getInt(key, 0);
        }

        ConsentLogger.error("Frequency of event " + eventName + " is not counted.");
        return -1;
    }

    /**
     * Posts logAdLoaded to the IO handler
     */
    public static void logAdLoadedAsync(String adFormat, String adUnitId, String placement,
                                  long loadedDuration, String size, String networkName, String waterfallName,
                                  int numberOfNetworkResponses, long latencyMillis, String creativeId, double revenue) {
        // The whole logAdLoaded call, bundle building and environment probes included, runs on the
        // IO handler.
        HandlerProvider.getInstance().getIoHandler().post(() -> logAdLoaded(adFormat, adUnitId, placement, loadedDuration, size, networkName,
                waterfallName, numberOfNetworkResponses, latencyMillis, creativeId, revenue));
    }

    /**
     * Posts logAdClose to the IO handler
     */
    public static void logAdCloseAsync(String adFormat, String adUnitId, String placement,
                                 String size, String networkName, String waterfallName, int numberOfNetworkResponses,
                                 long latencyMillis, String creativeId, double revenue, long showingDuration) {
        // As with logAdLoadedAsync, the close bundle and its environment probes are built on the
        // IO handler.
        HandlerProvider.getInstance().getIoHandler().post(() -> logAdClose(adFormat, adUnitId, placement, size, networkName,
                waterfallName, numberOfNetworkResponses, latencyMillis, creativeId, revenue, showingDuration));
    }
}
