/*
 * Reads ad settings from the default provider of the remote config manager. Each lookup passes a
 * key and a fallback default through one of three typed helpers, for double, int and string
 * values. Most getters are a single such lookup. The rest derive a result: a keyword list parsed
 * from a JSON array, a banned-format check against a bitmask, a per-format memory threshold check,
 * and the consent tool saved to the consent config. Nothing is cached, so every call queries the
 * provider afresh.
 */
package ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;
import ads.adapter.NetworkUtils;
import ads.adapter.RemoteConfigManager;

import sdk.AdSdk;

import org.json.JSONArray;

import consent.ConsentType;
import consent.ConsentConfig;

public abstract class AdPolicy {

    public static double getAdsLtvHigh() {
        return getDoubleConfig("adsdk_ltv_high", 2.0);
    }

    public static double getAdsLtvMedium() {
        return getDoubleConfig("adsdk_ltv_medium", 0.5);
    }

    public static int getKeywordType() {
        return getIntConfig("adsdk_keyword_type", 0);
    }

    public static int getDaysOfNewUser() {
        return getIntConfig("adsdk_days_of_new_user", 1);
    }

    public static int getDepthUserLevel() {
        return getIntConfig("DepthUserLevel", 400);
    }

    public static double getDoubleConfig(String key, double defaultValue) {
        return RemoteConfigManager.getInstance().getDefaultProvider().getDouble(key, defaultValue);
    }

    public static int getLogLevel() {
        // In debug mode the level is fixed at 2 and the remote value is not read.
        return AdSdk.getInstance().isDebugMode() ? 2 : getIntConfig("adsdk_log_level", 0);
    }

    private static int getBannedAdFormats() {
        return getIntConfig("adsdk_events_banned_ad_formats", 0);
    }

    public static double getFbThreshold() {
        return getDoubleConfig("adsdk_fb_threshold", 0);
    }

    public static int getIntConfig(String key, int defaultValue) {
        return RemoteConfigManager.getInstance().getDefaultProvider().getInt(key, defaultValue);
    }

    public static List getKeywords() {
        List arrayList = new ArrayList<>();
        // A missing or empty value yields an empty list. If parsing fails, the stack trace is
        // printed and the keywords gathered before the failure are returned. Empty entries are
        // skipped.
        String keywordsJson = getStringConfigValue("adsdk_keywords", null);
        if (TextUtils.isEmpty(keywordsJson)) {
            return arrayList;
        }
        try {
            JSONArray jSONArray = new JSONArray(keywordsJson);
            for (int i = 0; i < jSONArray.length(); i++) {
                String keyword = jSONArray.getString(i);
                if (!TextUtils.isEmpty(keyword)) {
                    arrayList.add(keyword);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return arrayList;
    }

    private static int getMemoryLimit(String format) {
        // A format outside the four cases keeps this key, so the lookup gives -1 unless the
        // provider holds a value for it; a null format throws from the switch.
        String key = "meaningless_place_holder";
        switch (format) {
            case "mrec":
                key = "adsdk_memory_limit_mrec";
                break;
            case "interstitial":
                key = "adsdk_memory_limit_inter";
                break;
            case "rewarded":
                key = "adsdk_memory_limit_rewarded";
                break;
            case "banner":
                key = "adsdk_memory_limit_banner";
                break;
        }
        return getIntConfig(key, -1);
    }

    public static String getStringConfig(String key, String defaultValue) {
        return RemoteConfigManager.getInstance().getDefaultProvider().getString(key, defaultValue);
    }

    public static String getStringConfigValue(String key, String defaultValue) {

        return RemoteConfigManager.getInstance().getDefaultProvider().getString(key, defaultValue);
    }

    /**
     * Index 0 holds the top-10% share through index 5 for top-60%, with defaults falling from 0.4
     * to 0.05.
     */
    public static double[] getRevenueTopPercentages() {
        return new double[] {
            getDoubleConfig("s_ad_top10percent", 0.4),
            getDoubleConfig("s_ad_top20percent", 0.3),
            getDoubleConfig("s_ad_top30percent", 0.2),
            getDoubleConfig("s_ad_top40percent", 0.1),
            getDoubleConfig("s_ad_top50percent", 0.08),
            getDoubleConfig("s_ad_top60percent", 0.05),
        };
    }

    public static double getRevenueThresholdM() {
        return getDoubleConfig("ads_revenue_threshold_m", 0);
    }

    public static double getRevenueThresholdN() {
        return getDoubleConfig("ads_revenue_threshold_n", 0);
    }

    public static String getUacCampaign() {
        return getStringConfigValue("adsdk_uac_campaign", "default_campaign");
    }

    public static boolean isFormatBanned(int format) {
        int bannedAdFormats = getBannedAdFormats();
        // A mask of zero or below bans nothing; otherwise every bit of the format must be set in
        // the mask. With mask 6, format 2 gives 2 & 6 = 2 and is banned, while format 3 also gives
        // 2 and is not; format 0 is banned whenever the mask is positive.
        return bannedAdFormats > 0 && (format & bannedAdFormats) == format;
    }

    public static boolean isMemoryLimitReached(String format) {
        int memoryLimit = getMemoryLimit(format);
        // A negative limit, including the default -1, turns the check off.
        if (memoryLimit < 0) {
            return false;
        }
        return NetworkUtils.getDeviceMemory() < memoryLimit;
    }

    public static void saveGdprTool() {
        // Only the exact strings "Max" and "UMP" select a tool; anything else saves null.
        String stringConfig = getStringConfig("adsdk_gdpr_style", "");
        ConsentType consentType = null;
        if ("Max".equals(stringConfig)) {
            consentType = ConsentType.MAX;
        } else if ("UMP".equals(stringConfig)) {
            consentType = ConsentType.GOOGLE_UMP;
        }
        Logger2.log("Save gdpr tool:" + (consentType == null ? "null" : consentType.name()));
        ConsentConfig.saveConsentTool(consentType);
    }
}
