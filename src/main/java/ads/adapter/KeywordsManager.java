/*
 * Keeps the user's acquisition channel, campaign, daily revenue tier and deep-user flag as JSON in
 * "OxSDK_keywords_and_user_properties", and turns them into AppLovin targeting keywords. init
 * loads the stored JSON once. refreshKeywords then refreshes channel and campaign, resets the
 * daily tier on a new day, and rebuilds the keyword list. The setters write to disk only when a
 * value actually changes. AdRevenueTracker raises the tier through setDailyLevel. LtvStore and
 * syncAdjustIdProperty push Firebase user properties through this class.
 */
package ads.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinTargetingData;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.AdSdk;
import ads.AdPolicy;
import app.log.Logger2;

/**
 * Process-wide holder of keyword state; obtain it through getInstance so every caller shares the
 * same fields.
 */
public class KeywordsManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile KeywordsManager instance;

    /**
     * 获取 KeywordsManager 单例
     */
    public static KeywordsManager getInstance(){
        if(instance == null){
            synchronized (KeywordsManager.class){
                if(instance == null){
                    instance = new KeywordsManager();
                }
            }
        }
        return instance;
    }

    public boolean initialized;
    public String channel = null;
    public String campaign = null;
    public boolean deepUser = false;
    /**
     * 0 after a daily reset, 1 after a 60% to 40% tier, 2 after a 30% to 10% tier. Any value
     * outside 0 to 2 makes the user group "unknown".
     */
    public int dailyLevel = 0;

    /**
     * 初始化 KeywordsManager，加载持久化关键字数据
     */
    public void init(Context context) {
        // Later calls return at once, so stored values never overwrite state changed since the
        // first load.
        if (initialized) return;

        loadKeywords(context.getSharedPreferences("OxSDK_keywords_and_user_properties", Context.MODE_PRIVATE));

        initialized = true;
    }

    /**
     * 刷新 AppLovin TargetingData 中的关键字，并按当日变化同步用户分层
     */
    public void refreshKeywords(){
        // Without an SDK context nothing is refreshed.
        Context context = AdSdk.getInstance().getContext();
        if (context == null) {
            return;
        }
        int restrictionLevel = AdSdk.getInstance().getRestrictionLevel(context);
        // Any non-zero restriction level skips the whole refresh, and the keywords are left as
        // they were.
        if (restrictionLevel != 0) return;

        // Channel and campaign are updated first so the rebuilt keywords use the latest values.
        updateChannelAndCampaign();
        //检查当日第一次启动
        boolean firstTime = resetDailyIfNeeded(context);

        // resetDailyIfNeeded must run before the rebuild, because its result and the reset
        // dailyLevel decide the UserGroup keyword.
        updateTargetingKeywords(context,firstTime);
    }

    /**
     * 将 Adjust 的 adid 设置为 Firebase 的 adjust_id 用户属性
     */
    public void syncAdjustIdProperty() {
        // Returns early until Adjust has an attribution.
        AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();

        if (attribution == null) {
            return;
        }

        Context context = AdSdk.getInstance().getContext();
        if (context == null) {
            return;
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // An empty adid is skipped inside setAdjustIdUserProperty.
        setAdjustIdUserProperty(attribution.adid, firebaseAnalytics);
    }

    /**
     * 向 Firebase Analytics 设置 lt_ad_value 用户属性
     */
    public void setLtvUserProperty(Context context,String ltvValue){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserProperty("lt_ad_value",ltvValue);
        Logger2.info("Setting Analytics User Property:" + "lt_ad_value" + "," + ltvValue);
    }

    /**
     * 重建 AppLovin TargetingData 关键字列表并写入
     *
     * @param context 上下文
     * @param firstTime 是否为当日首次调用（影响用户分层标签）
     */
    public final void updateTargetingKeywords(Context context,boolean firstTime){
        // The configured base keywords come first, and each enabled feature appends one entry.
        List<String> keywords = AdPolicy.getKeywords();

        // 标志位：1=channel, 2=campaign, 4=UserGroup, 8=DepthUser, 16=LTV, 32=is_new_user
        if(!TextUtils.isEmpty(channel) && isFlagSet(1)){
            // The keyword uses the sanitized form, so "Face book!" becomes "channel:Face_book_".
            keywords.add("channel:" + getSanitizedChannel());
        }

        if(!TextUtils.isEmpty(campaign) && isFlagSet(2)){
            keywords.add("campaign:" + getSanitizedCampaign());
        }
        // The user group comes from dailyLevel. At level 0 the first refresh of the day reports
        // "Medium" and later refreshes report "Low".
        if (isFlagSet(4)){
            String UserGroup;
            switch (dailyLevel){
                case 0:
                    UserGroup = firstTime ? "Medium" : "Low";
                    break;
                case 1:
                    UserGroup = "Medium";
                    break;
                case 2:
                    UserGroup = "High";
                    break;
                default:
                    UserGroup = "unknown";
            }
            keywords.add("UserGroup:" + UserGroup);
        }

        if (deepUser && isFlagSet(8)){
            keywords.add("DepthUser:" + "true");
        }

        // New-user tagging depends on both flag bit 32 and the install-age check.
        if (isFlagSet(32) && isNewUser()){
            keywords.add("is_new_user:" + "true");
        }

        if (isFlagSet(16)) {
            // Example: with medium 1.0 and high 5.0, a lifetime LTV of 3.0 gives "LTV:LTV_Medium".
            // Without a context, getLtvValue returns -1, which falls in the lowest tier whenever
            // the medium threshold is above -1.
            double ltvValue = LtvStore.getLtvValue();
            double medium_tier_ltv_threshold = AdPolicy.getAdsLtvMedium();
            double large_tier_ltv_threshold = AdPolicy.getAdsLtvHigh();
            // If the thresholds are misordered, no LTV keyword is added; only a warning is logged.
            if (medium_tier_ltv_threshold >= large_tier_ltv_threshold) {
                Logger2.warn("High ltv should be bigger than medium ltv");
            } else {
                String ltvKeyword;
                if (ltvValue < medium_tier_ltv_threshold) {
                    ltvKeyword = "LTV:LTV_Low";
                } else if (ltvValue < large_tier_ltv_threshold) {
                    ltvKeyword = "LTV:LTV_Medium";
                } else {// large value
                    ltvKeyword = "LTV:LTV_High";
                }
                keywords.add(ltvKeyword);
            }
        }



        // Setting keywords replaces AppLovin's previous list with the one built here.
        AppLovinTargetingData targetingData = AppLovinSdk.getInstance(context).getTargetingData();
        targetingData.setKeywords(keywords);
        Logger2.info("ApplovinKeywords:" + keywords);
    }

    /**
     * 从 SharedPreferences 恢复已持久化的 keywords（channel / campaign / daily_level / deepUser 等）
     */
    public final void loadKeywords(SharedPreferences sharedPreferences){
        // 从persistence读取applovin keywords
        String keywordsString = sharedPreferences.getString("keywords_json", null);
        // With no stored JSON, the field defaults stay in place.
        if(TextUtils.isEmpty(keywordsString)) {
            return;
        }
        Logger2.info("Applovin Keywords Initialize:" + keywordsString);

        try {
            JSONObject keywordsJson = new JSONObject(keywordsString);

            // Each key is optional, and a missing key leaves its field unchanged.
            if (keywordsJson.has("channel")){
                channel = keywordsJson.getString("channel");
            }

            if (keywordsJson.has("campaign")){
                campaign = keywordsJson.getString("campaign");
            }

            if(keywordsJson.has("daily_level")){
                dailyLevel = keywordsJson.getInt("daily_level");
            }
            if (keywordsJson.has("deep_user")){
                deepUser = keywordsJson.getBoolean("deep_user");
            }
        } catch (JSONException e) {
            // On malformed JSON, fields already read before the error keep their new values.
            e.printStackTrace();
        }
    }



    /**
     * 向 Firebase Analytics 设置 adjust_id 用户属性
     */
    public final void setAdjustIdUserProperty(String adjustId,FirebaseAnalytics firebaseAnalytics) {

        // Empty or null ids are never sent to Firebase.
        if(TextUtils.isEmpty(adjustId)){
            return;
        }

        firebaseAnalytics.setUserProperty("adjust_id", adjustId);
        Logger2.info("Setting Analytics User Property:" + "adjust_id" + "," + adjustId);
    }

    /**
     * 判断已过的天数是否仍在后台配置的新用户天数内
     */
    public final boolean isNewUser(){
        int diffDays = MediatorBridge.getInstalledDays();
        // A negative install age counts as not new.
        if (diffDays < 0){
            return false;
        }
        // The bound is inclusive: with a configured 7 days, a user installed 7 days ago is still
        // new.
        if (diffDays <= AdPolicy.getDaysOfNewUser()){
            return true;
        }
        return false;
    }

    /**
     * 将当前 keywords 状态序列化为 JSON 写入 SharedPreferences
     */
    public final void saveKeywords(){
        Context context = AdSdk.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            JSONObject keywordsJson = new JSONObject();
            keywordsJson.put("channel",channel);
            keywordsJson.put("campaign",campaign);
            keywordsJson.put("daily_level",dailyLevel);
            keywordsJson.put("deep_user",deepUser);

            String keywordsString = keywordsJson.toString();

            SharedPreferences sharedPreferences = context.getSharedPreferences("OxSDK_keywords_and_user_properties", Context.MODE_PRIVATE);
            // All four fields are written together as one JSON string, the same key that
            // loadKeywords reads.
            sharedPreferences.edit().putString("keywords_json", keywordsString).apply();

            Logger2.info("Applovin Keywords Changing:" + keywordsString);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置深度用户标志并持久化
     */
    public void setDeepUser(boolean value){
        // Writes only on a real change, which avoids a disk write on every call.
        if (deepUser == value) return;
        deepUser = value;
        saveKeywords();
    }

    /**
     * 清洗字符串，只保留英文字母和数字，其余字符替换为下划线
     */
    public final String sanitize(String input) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        char separator = '_';
        // The output is always the same length as the input, because each character maps to
        // exactly one character.
        char[] sanitizedChars = new char[input.length()];

        for (int index = 0; index < input.length(); index++) {
            char currentChar = input.charAt(index);

            // Only ASCII letters and digits survive; accented or other non-ASCII letters also
            // become '_'.
            if ((currentChar >= 'a' && currentChar <= 'z')
                    || (currentChar >= 'A' && currentChar <= 'Z')
                    || (currentChar >= '0' && currentChar <= '9')) {
                sanitizedChars[index] = currentChar;
            } else {
                sanitizedChars[index] = separator;
            }
        }
        return new String(sanitizedChars);
    }

    /**
     * 判断后台配置的关键字标志是否包含指定功能位
     */
    public final boolean isFlagSet(int flag){
        int keywordFlags = AdPolicy.getKeywordType();
        // Every bit in flag must be set. Example: config 5 enables bits 1 and 4, which are channel
        // and UserGroup.
        return (keywordFlags & flag) == flag;
    }

    /**
     * 空字符串替换为 "unknown"
     */
    public final String valueOrUnknown(String value) {
        return TextUtils.isEmpty(value) ? "unknown" : value;
    }

    /**
     * 从 AdPolicy 或 Adjust 归因读取 channel / campaign，无变化时不写盘
     */
    public final void updateChannelAndCampaign(){
        // 都获取不到值，值为null
        String campaignValue = AdPolicy.getUacCampaign();
        String channelValue;
        // A real UAC campaign implies the channel "google" and keeps that campaign. An empty value
        // or "default_campaign" falls back to Adjust attribution.
        if (!TextUtils.isEmpty(campaignValue) && !TextUtils.equals(campaignValue, "default_campaign")){
            channelValue = "google";
        }else {
            if (Adjust.getDefaultInstance().getAttribution() != null) {
                channelValue = Adjust.getDefaultInstance().getAttribution().network;
                campaignValue = Adjust.getDefaultInstance().getAttribution().campaign;
            }else {
                channelValue = null;
                campaignValue = null;
            }
        }

        // Missing values are stored as "unknown" rather than null.
        channelValue = valueOrUnknown(channelValue);
        campaignValue = valueOrUnknown(campaignValue);

        // When both values are unchanged, nothing is saved.
        if (TextUtils.equals(channelValue, this.channel) && TextUtils.equals(campaignValue, this.campaign)) {
            return;
        }
        channel = channelValue;
        campaign = campaignValue;
        saveKeywords();
    }

    /**
     * 比较当前日期与上次加载日期，若跨天则将 dailyLevel 重置为 0
     * @return true 表示当天第一次调用（跨天发生）
     */
    public final boolean resetDailyIfNeeded(Context context){
        SharedPreferences sp = context.getSharedPreferences("OxSDK_keywords_and_user_properties", Context.MODE_PRIVATE);
        long lastTimeStamp = sp.getLong("last_load_timestamp", 0);
        // Whole days since the epoch in UTC, so the daily reset follows UTC midnight rather than
        // local midnight.
        long currentTimeStamp = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        // The stored default of 0 makes the first call ever count as a new day.
        if (lastTimeStamp != currentTimeStamp) {
            setDailyLevel(0);
            sp.edit().putLong("last_load_timestamp", currentTimeStamp).apply();
            return true;
        }

        return false;
    }

    /**
     * 设置当日广告 LTV 等级并持久化
     * @param dailyLevel 分层等级
     */
    public void setDailyLevel(int dailyLevel){
        // Writes only when the level changes, so repeated tier hits at the same level cost no disk
        // write.
        if (this.dailyLevel == dailyLevel) return;
        this.dailyLevel = dailyLevel;
        saveKeywords();
    }

    /**
     * 获取处理后的用户渠道名称
     */
    public String getSanitizedChannel() {
        return  sanitize(channel);
    }

    /**
     * 获取处理后的广告系列名称
     */
    public String getSanitizedCampaign() {
        return  sanitize(campaign);
    }
}
