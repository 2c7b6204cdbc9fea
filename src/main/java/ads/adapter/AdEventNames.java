/*
 * Holds the event names, bundle keys and numeric codes that AdEventLogger writes, plus the lists
 * its level filter checks. trackedEvents pass at any level, and eventsByLevel maps levels 1 to 3
 * to the ad, consent and empty lists. ltvEvents and getLtvEventName let the logger count the six
 * LTV events by a level from 1 to 6.
 */
package ads.adapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines standardized event names and parameters for analytics tracking
 */
public abstract class AdEventNames {
    // Ad lifecycle events
    public static final String EVENT_AD_LOADED = "Ad_Loaded";
    public static final String EVENT_AD_FAILED = "Ad_Failed";
    public static final String EVENT_AD_SHOW = "Ad_Show";
    public static final String EVENT_AD_SHOWING = "Ad_Showing";
    public static final String EVENT_AD_IMPRESSION = "Ad_Impression";
    public static final String EVENT_AD_SHOW_FAILED = "Ad_Show_Failed";
    public static final String EVENT_AD_CLICK = "Ad_Click";
    public static final String EVENT_AD_CLOSED = "Ad_Close";
    public static final String EVENT_AD_GOTTEN_CREDIT = "Ad_GottenCredit";
    public static final String EVENT_IMPRESSION_REVENUE = "Ad_Impression_Revenue";
    public static final String EVENT_MEMORY_LIMITED = "Ad_Memory_Limited";
    /**
     * Ad_Request belongs to the level-1 list like the other lifecycle events.
     */
    public static final String EVENT_AD_REQUEST = "Ad_Request";

    // Custom Consent Dialog events
    public static final String EVENT_SHOW_SDK_CONSENT_PRIVACY = "show_sdk_consent_privacy";
    public static final String EVENT_CLICK_SDK_CONSENT_BACK_KEY = "click_sdk_consent_back_key";
    public static final String EVENT_CLICK_SDK_CONSENT_SAVE_ACCEPT = "click_sdk_consent_save_accept";
    public static final String EVENT_CLICK_SDK_CONSENT_SAVE_REJECT = "click_sdk_consent_save_reject";
    public static final String EVENT_CLICK_SDK_CONSENT_MORE = "click_sdk_consent_more";
    public static final String EVENT_SDK_CONSENT_GDPR_YES = "consent_gdpr_yes";
    public static final String EVENT_SDK_CONSENT_GDPR_NO = "consent_gdpr_no";
    /**
     * ConsentDialog2 passes these same strings to sendEvent, and they only get through at log
     * level 2 or higher.
     */
    public static final String EVENT_SHOW_SDK_CONSENT_OPTION = "show_sdk_consent_option";

    // LTV
    public static final String LTV_ONE_DAY_TOP10_PERCENT = "AdLTV_OneDay_Top10Percent";
    public static final String LTV_ONE_DAY_TOP20_PERCENT = "AdLTV_OneDay_Top20Percent";
    public static final String LTV_ONE_DAY_TOP30_PERCENT = "AdLTV_OneDay_Top30Percent";
    public static final String LTV_ONE_DAY_TOP40_PERCENT = "AdLTV_OneDay_Top40Percent";
    public static final String LTV_ONE_DAY_TOP50_PERCENT = "AdLTV_OneDay_Top50Percent";
    public static final String LTV_ONE_DAY_TOP60_PERCENT = "AdLTV_OneDay_Top60Percent";
    public static final String TOTAL_ADS_REVENUE_001 = "Total_Ads_Revenue_001";
    public static final String TOTAL_ADS_REVENUE_M = "Total_Ads_Revenue_m";
    /**
     * The three revenue totals are in trackedEvents but not in ltvEvents, so they are sent at any
     * level yet never counted.
     */
    public static final String TOTAL_ADS_REVENUE_N = "Total_Ads_Revenue_n";

    // LTV event names
    public static final String ltvEventName1 = LTV_ONE_DAY_TOP10_PERCENT;
    /**
     * The numbered aliases fix the order used by getLtvEventName, where level 1 is the
     * top-10-percent event.
     */
    public static final String ltvEventName2 = LTV_ONE_DAY_TOP20_PERCENT;
    public static final String ltvEventName3 = LTV_ONE_DAY_TOP30_PERCENT;
    public static final String ltvEventName4 = LTV_ONE_DAY_TOP40_PERCENT;
    public static final String ltvEventName5 = LTV_ONE_DAY_TOP50_PERCENT;
    public static final String ltvEventName6 = LTV_ONE_DAY_TOP60_PERCENT;

    // Events that are dispatched regardless of the log level
    public static final List trackedEvents = Arrays.asList(
            LTV_ONE_DAY_TOP10_PERCENT,
            LTV_ONE_DAY_TOP20_PERCENT,
            LTV_ONE_DAY_TOP30_PERCENT,
            LTV_ONE_DAY_TOP40_PERCENT,
            LTV_ONE_DAY_TOP50_PERCENT,
            LTV_ONE_DAY_TOP60_PERCENT,
            EVENT_IMPRESSION_REVENUE,
            TOTAL_ADS_REVENUE_001,
            TOTAL_ADS_REVENUE_M,
            TOTAL_ADS_REVENUE_N,
            // Errors
            EVENT_MEMORY_LIMITED
    );

    // Standardized parameter keys
    public static final String PARAM_SIZE = "Size";
    /**
     * Every log method shares these keys, so renaming one changes that field in all events that
     * carry it.
     */
    public static final String PARAM_NETWORK_NAME = "NetworkName";
    public static final String PARAM_WATERFALL_NAME = "WaterfallName";
    public static final String PARAM_NETWORK_RESPONSES = "NetworkResponses";
    public static final String PARAM_ERROR = "Error";
    public static final String PARAM_FAILED_DURATION = "FailedDuration";
    public static final String PARAM_LOADED_DURATION = "LoadedDuration";

    // Network state values
    public static final int NETWORK_STATE_OFFLINE = 0;
    /**
     * getConnectionState returns one of these two values, and getConnectionType compares against
     * OFFLINE to return 0.
     */
    public static final int NETWORK_STATE_ONLINE = 1;

    // Connection type constants
    public static final int CONNECTION_TYPE_NONE = 0;
    /**
     * Slot 1 stands for 2G networks; the values 0 to 6 form the base of the NetworkType score.
     */
    public static final int CONNECTION_TYPE_CELLULAR = 1;
    public static final int CONNECTION_TYPE_3G = 2;
    public static final int CONNECTION_TYPE_4G = 3;
    public static final int CONNECTION_TYPE_5G = 4;
    public static final int CONNECTION_TYPE_WIFI = 5;
    public static final int CONNECTION_TYPE_OTHER = 6;

    // VPN score adjustment
    public static final int VPN_SCORE_ADJUSTMENT = 10;

    // SharedPreferences keys for event frequency tracking
    public static final String PREF_EVENTS_FREQUENCY = "OxSDK_events_frequency";
    /**
     * The prefix and event name are joined with no separator to form each counter key.
     */
    public static final String PREF_FREQUENCY_PREFIX = "frequency_of";

    /**
     * These are raw lists that sendEvent casts back to List and searches with contains, so entries
     * must stay Strings for the matches to work.
     */
    public static final List adEvents = Arrays.asList(
            EVENT_AD_REQUEST,
            EVENT_AD_LOADED,
            EVENT_AD_FAILED,
            EVENT_AD_SHOW,
            EVENT_AD_SHOWING,
            EVENT_AD_IMPRESSION,
            EVENT_AD_SHOW_FAILED,
            EVENT_AD_CLICK,
            EVENT_AD_CLOSED,
            EVENT_AD_GOTTEN_CREDIT
    );

    public static final List consentEvents = Arrays.asList(
            EVENT_SHOW_SDK_CONSENT_PRIVACY,
            EVENT_CLICK_SDK_CONSENT_BACK_KEY,
            EVENT_CLICK_SDK_CONSENT_SAVE_ACCEPT,
            EVENT_CLICK_SDK_CONSENT_SAVE_REJECT,
            EVENT_CLICK_SDK_CONSENT_MORE,
            EVENT_SDK_CONSENT_GDPR_YES,
            EVENT_SDK_CONSENT_GDPR_NO,
            EVENT_SHOW_SDK_CONSENT_OPTION
    );

    /**
     * Level 3 maps to this empty immutable list, so level 3 adds no events beyond level 2.
     */
    public static final List emptyEvents = Collections.emptyList();

    // Event lists keyed by log level
    public static final Map eventsByLevel = new HashMap<>(3);

    static {
        // The keys are autoboxed Integers 1 to 3, matching the get calls in sendEvent; any level
        // above 3 checks all three lists.
        eventsByLevel.put(1, adEvents);
        eventsByLevel.put(2, consentEvents);
        eventsByLevel.put(3, emptyEvents);
    }

    /**
     * Only these six events get a persisted frequency counter.
     */
    public static final List ltvEvents = Arrays.asList(
            ltvEventName1,
            ltvEventName2,
            ltvEventName3,
            ltvEventName4,
            ltvEventName5,
            ltvEventName6
    );

    public static String getLtvEventName(int ltvThreshold) {
        switch (ltvThreshold) {
            case 1: return ltvEventName1;
            case 2: return ltvEventName2;
            case 3: return ltvEventName3;
            case 4: return ltvEventName4;
            case 5: return ltvEventName5;
            case 6: return ltvEventName6;
            // Values outside 1 to 6 return null, which getLtvFrequency reports as not counted.
            default: return null;
        }
    }

    public static boolean isTrackedEvent(String eventName) {
        // Membership is an exact, case-sensitive string match.
        return trackedEvents.contains(eventName);
    }
}
