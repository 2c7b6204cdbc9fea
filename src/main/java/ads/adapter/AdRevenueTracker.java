/*
 * Takes per-impression ad revenue from AppLovin MAX and AdMob and logs each impression as
 * "Ad_Impression_Revenue" to both AdEventLogger and TaPluginBridge. It also feeds the amount into
 * several running totals. Each impression goes to accumulateIaaValue, which keeps a daily total in
 * micros in the "MavlADSDK_sp" file and starts a new total on a new local day. It then calls
 * checkLtvThresholds, which fires each daily top-percent event at most once per day, and
 * reportRevenueMicros. reportRevenueMicros converts to USD and fans out to four batching
 * reporters. Each reporter keeps a float cache in the default SharedPreferences and sends an event
 * once its cache reaches a limit. Lifetime revenue also goes to LtvStore.
 */
package ads.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdValue;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.log.Logger2;
import sdk.AdSdk;
import ads.AdPolicy;

/**
 * 广告收益跟踪器
 * 统一收集 AdMob / AppLovin MAX 的展示收益，上报 Firebase 事件并计算 ROAS
 */
public abstract class AdRevenueTracker {

    /**
     * 从 Preferences 读取 long 值
     */
    public static long getLongPref(Context context,String key,long defVal){
        // All of these pref helpers share the private file "MavlADSDK_sp". The ROAS caches live in
        // the default SharedPreferences instead.
        return context.getSharedPreferences("MavlADSDK_sp", Context.MODE_PRIVATE).getLong(key,defVal);
    }

    /**
     * 从 Preferences 读取 String 值
     */
    public static String getStringPref(Context context,String key,String defVal){
        return context.getSharedPreferences("MavlADSDK_sp", Context.MODE_PRIVATE).getString(key,defVal);
    }

    /**
     * 从 Preferences 加载 IaaValueLtv 对象
     */
    public static IaaValueLtv loadIaaLtv(Context context){
        try {
            // With no stored value the default is an empty string, for which Gson yields null, so
            // a fresh IaaValueLtv is built. Malformed JSON throws and also falls back to a fresh
            // object, so callers never get null.
            String valueJsonString = getStringPref(context,"pref_iaa_ltv_value","");
            Gson gson = new Gson();
            IaaValueLtv ltvState = gson.fromJson(valueJsonString, IaaValueLtv.class);
            if (ltvState == null) {
                ltvState = new IaaValueLtv();
            }
            return ltvState;
        }catch (Exception ex){
            return new IaaValueLtv();
        }
    }

    /**
     * 上报折算后的总广告收益（Firebase Analytics）
     * @param coinAdValueD 收益金额（USD）
     */
    public static void reportTotalRevenue(double coinAdValueD) {
        // "value" and "revenue" carry the same USD amount.
        Bundle totalRevenue = new Bundle();
        totalRevenue.putDouble("value", coinAdValueD);
        totalRevenue.putDouble("revenue", coinAdValueD);
        totalRevenue.putString("currency", "USD");
        AdEventLogger.sendEvent("Total_Ads_Revenue_001", totalRevenue);
    }

    /**
     * 处理 Taichi-M ROAS 计算与上报
     * @param revenue 本次广告收益（USD）
     */
    public static void reportTaichiMRoas(Context context,double revenue){
        // A limit of zero or below turns this reporter off completely, and its cache is left
        // untouched.
        double TaichiMtroasLimit = AdPolicy.getRevenueThresholdM();
        if (TaichiMtroasLimit <= 0){
            return;
        }

        SharedPreferences mainSp = PreferenceManager.getDefaultSharedPreferences(context);
        // The running total survives across impressions and restarts as a float in the default
        // preferences.
        float TaichiMtroasCache = mainSp.getFloat("pref_TaichiMTroasCache", 0);
        TaichiMtroasCache = RoasCalculator.add(TaichiMtroasCache, revenue);
        // Once the combined cache reaches the limit, the whole cached amount is sent and the cache
        // restarts at 0. Example: with a limit of 0.05 and a combined cache of 0.055, the event
        // carries 0.055. Below the limit, the new cache is only stored.
        if (TaichiMtroasCache >= TaichiMtroasLimit){
            Bundle data = new Bundle();
            // Going through String.valueOf on the float gives its short decimal text, so 0.1f is
            // sent as 0.1 rather than as the wider double value of that float.
            data.putDouble("value", Double.valueOf(String.valueOf(TaichiMtroasCache)));
            data.putString("currency", "USD");
            AdEventLogger.sendEvent("Total_Ads_Revenue_m", data);
            mainSp.edit().putFloat("pref_TaichiMTroasCache", 0).apply();
        }else {
            mainSp.edit().putFloat("pref_TaichiMTroasCache", TaichiMtroasCache).apply();
        }
    }

    /**
     * 将微元收益换算为 USD 并依次上报各渠道 ROAS
     */
    public static void reportRevenueMicros(Context context,long iaaValue){
        // 微元值除以10^6，得到 USD 金额
        double revenue = iaaValue/1000000d;

        // Taichi-T
        reportTaichiTRoas(context,revenue);
        // taichi-t FB
        reportTaichiTRoasFb(context,revenue);

        // taichi-m
        reportTaichiMRoas(context,revenue);

        // taichi-n
        reportTaichiNRoas(context,revenue);

    }

    /**
     * 删除 Preferences 中指定 key
     */
    public static void removePref(Context context,String key){
        // Removing the key, instead of writing an empty value, lets loadIaaLtv build a fresh
        // object next time.
        SharedPreferences.Editor spEditor = context.getSharedPreferences("MavlADSDK_sp", Context.MODE_PRIVATE).edit();
        spEditor.remove(key);
        spEditor.apply();
    }

    /**
     * 持久化 IAA LTV 状态到 Preferences
     */
    public static void saveIaaLtv(Context context,IaaValueLtv ltvState){
        // Passing null is how accumulateIaaValue resets the per-day tier flags on a new day: the
        // stored JSON is deleted, so the next loadIaaLtv starts from defaults.
        if (ltvState != null) {
            Gson gson = new Gson();
            putStringPref(context,"pref_iaa_ltv_value",gson.toJson(ltvState));
        }else {
            removePref(context,"pref_iaa_ltv_value");
        }
    }

    /**
     * 解析 AppLovin MAX 的广告收益 MaxAd 对象，提取参数并转发到通用收益追踪逻辑
     * @param maxAd      MAX 广告对象
     * @param placement  备用的广告位名称（当 maxAd.placement 为空时使用）
     */
    public static void trackMaxAdRevenue(MaxAd maxAd, String placement){
        // 收益换算为微元
        double iaaValue = maxAd.getRevenue() * 1000000;
        // The country comes from AppLovin's SDK configuration, obtained with the AdSdk context
        // rather than with anything on the ad.
        String countryCode = AppLovinSdk.getInstance(AdSdk.getInstance().getContext()).getConfiguration().getCountryCode();
        // 广告单元的广告ID
        String adUnitId = maxAd.getAdUnitId();
        // 广告SDK平台名称
        String networkName = maxAd.getNetworkName();
        // 广告SDK加载使用的广告单元的广告ID
        String networkPlacement = maxAd.getNetworkPlacement();
        // 展示对应创意的ID
        String creativeId = maxAd.getCreativeId();
        String maxPlacement = maxAd.getPlacement();
        String adformat = maxAd.getFormat().getLabel();

        // The caller's placement is used only when MAX reports an empty or null placement.
        if (TextUtils.isEmpty(maxPlacement)){
            maxPlacement = placement;
        }

        Bundle data = new Bundle();
        data.putString("adUnitIdentifier", adUnitId);
        data.putString("networkName", networkName);
        data.putString("networkPlacement", networkPlacement);
        data.putString("creativeIdentifier", creativeId);
        data.putString("placement", maxPlacement);
        // Dividing the micros back by one million gives USD again, equal to maxAd.getRevenue()
        // apart from floating-point rounding.
        data.putDouble("value", iaaValue / 1000000d);
        data.putDouble("revenue", iaaValue / 1000000d);
        data.putString("adformat", adformat);
        data.putString("country", countryCode);
        data.putString("ad_platform", "MAX");
        data.putString("currency", "USD");

        // Every impression event is tagged with the current game level from GameLevelStore.
        data.putInt("core_level", GameLevelStore.getInstance().getGameLevel());
        Logger2.debug("OxAdValue",data.toString());
        // The same bundle is sent to both AdEventLogger and TaPluginBridge.
        AdEventLogger.sendEvent("Ad_Impression_Revenue", data);
        TaPluginBridge.getInstance().trackEvent("Ad_Impression_Revenue", data);

        // The (long) cast drops fractional micros. Example: a revenue of 0.0000015 USD is 1.5
        // micros, which adds 1 to the daily total.
        accumulateIaaValue(AdSdk.getInstance().getContext(),(long) iaaValue);
        // LtvStore receives the unconverted USD revenue, so its lifetime total is not truncated to
        // whole micros.
        LtvStore.addLtvRevenue(maxAd.getRevenue());
    }

    /**
     * 解析 AdMob 的广告收益 AdValue 对象，提取参数并转发到通用收益追踪逻辑
     * @param adUnitId    广告位 ID
     * @param adFormat    广告格式
     * @param networkName 广告源名称
     * @param value       AdValue 对象
     * @param placement   广告位名称
     */
    public static void trackAdMobRevenue(String adUnitId, String adFormat, String networkName, AdValue value, String placement){
        Bundle data = new Bundle();
        // AdMob reports micros, so 2,500 micros becomes 0.0025 USD here.
        data.putDouble("value", value.getValueMicros() / 1000000d);
        data.putDouble("revenue", value.getValueMicros() / 1000000d);
        data.putString("placement", placement);

        data.putString("currency", "USD");
        // The precision type is sent as the string form of its int code.
        data.putString("precisionType", String.valueOf(value.getPrecisionType()));
        data.putString("networkName", networkName);
        data.putString("adUnitIdentifier", adUnitId);
        data.putString("adformat", adFormat);
        data.putString("ad_platform", "AdMob");

        data.putInt("core_level", GameLevelStore.getInstance().getGameLevel());
        Logger2.debug("OxAdValue", data.toString());
        AdEventLogger.sendEvent("Ad_Impression_Revenue", data);
        TaPluginBridge.getInstance().trackEvent("Ad_Impression_Revenue", data);

        // AdMob micros are already a long and go straight into the daily total without conversion.
        accumulateIaaValue(AdSdk.getInstance().getContext(),value.getValueMicros());
        LtvStore.addLtvRevenue((double) value.getValueMicros() / 1000000);
    }

    /**
     * 处理 Taichi-N ROAS 计算与上报（逻辑同 TaichiM）
     */
    public static void reportTaichiNRoas(Context context,double coinAdValueD){
        // Same batching scheme as reportTaichiMRoas, with its own threshold, cache key and event
        // name.
        double taichiNtroasLimit = AdPolicy.getRevenueThresholdN();
        if (taichiNtroasLimit <= 0){
            return;
        }

        SharedPreferences mainSp = PreferenceManager.getDefaultSharedPreferences(context);
        float taichiNtroasCache = mainSp.getFloat("pref_TaichiNTroasCache", 0);
        taichiNtroasCache = RoasCalculator.add(taichiNtroasCache, coinAdValueD);
        if (taichiNtroasCache >= taichiNtroasLimit){
            Bundle data = new Bundle();
            data.putDouble("value", Double.valueOf(String.valueOf(taichiNtroasCache)));
            data.putString("currency", "USD");
            AdEventLogger.sendEvent("Total_Ads_Revenue_n", data);
            mainSp.edit().putFloat("pref_TaichiNTroasCache", 0).apply();
        }else {
            mainSp.edit().putFloat("pref_TaichiNTroasCache", taichiNtroasCache).apply();
        }
    }

    /**
     * 检测当日 LTV 是否跨越 10%~60% 阈值，跨越后上报对应事件并更新 KeywordsManager 的用户分层标签
     * @param iaaValue 当日累计收益（微元）
     */
    public static void checkLtvThresholds(Context context,long iaaValue){
        // 检查LTV值
        double[] ltv_values = AdPolicy.getRevenueTopPercentages();
        // Indexes 0 to 5 hold the top 10% to top 60% thresholds in USD. They are compared against
        // micros below by multiplying by one million.
        double ltv_10_value = ltv_values[0];
        double ltv_20_value = ltv_values[1];
        double ltv_30_value = ltv_values[2];
        double ltv_40_value = ltv_values[3];
        double ltv_50_value = ltv_values[4];
        double ltv_60_value = ltv_values[5];

        // A daily total of zero or below sends no event and reads no state.
        if (iaaValue > 0) {
            IaaValueLtv ltvState = AdRevenueTracker.loadIaaLtv(context);

            Bundle data = new Bundle();

            // All six tier events share one bundle, whose amount is the whole daily total in USD.
            double iaaValueD = iaaValue;
            double coinAdValueD = iaaValueD / 1000000d;

            data.putDouble("Ad_User_Revenue", coinAdValueD);
            data.putDouble("value", coinAdValueD);
            data.putDouble("revenue", coinAdValueD);
            data.putString("currency", "USD");

            // 60%
            if (ltv_60_value != 0.0000d && iaaValueD > ltv_60_value * 1000000 && ltvState.isTop60()) {
                // A tier fires only when its threshold is non-zero, the total exceeds it and its
                // flag is still set. Example: a threshold of 0.2 USD is 200,000 micros, so a total
                // of 250,000 passes. Tiers are checked from 60% down to 10%, so one call can send
                // several events. The tier checked last decides dailyLevel: 1 for the 60 to 40
                // tiers, 2 for the 30 to 10 tiers.
                AdEventLogger.sendEvent("AdLTV_OneDay_Top60Percent", data);

                // Clearing the flag and saving at once keeps this tier from firing again until a
                // new day deletes the saved state.
                ltvState.setTop60(false);
                AdRevenueTracker.saveIaaLtv(context,ltvState);
                KeywordsManager.getInstance().setDailyLevel(1);
            }
            // 50%
            if (ltv_50_value != 0.0000d && iaaValueD > ltv_50_value * 1000000 && ltvState.isTop50()) {
                AdEventLogger.sendEvent("AdLTV_OneDay_Top50Percent", data);

                ltvState.setTop50(false);
                AdRevenueTracker.saveIaaLtv(context,ltvState);
                KeywordsManager.getInstance().setDailyLevel(1);
            }
            // 40%
            if (ltv_40_value != 0.0000d && iaaValueD > ltv_40_value * 1000000 && ltvState.isTop40()) {
                AdEventLogger.sendEvent("AdLTV_OneDay_Top40Percent", data);

                ltvState.setTop40(false);
                AdRevenueTracker.saveIaaLtv(context,ltvState);
                KeywordsManager.getInstance().setDailyLevel(1);
            }
            // 30%
            if (ltv_30_value != 0.0000d && iaaValueD > ltv_30_value * 1000000 && ltvState.isTop30()) {
                AdEventLogger.sendEvent("AdLTV_OneDay_Top30Percent", data);

                ltvState.setTop30(false);
                AdRevenueTracker.saveIaaLtv(context,ltvState);
                KeywordsManager.getInstance().setDailyLevel(2);
            }
            // 20%
            if (ltv_20_value != 0.0000d && iaaValueD > ltv_20_value * 1000000 && ltvState.isTop20()) {
                AdEventLogger.sendEvent("AdLTV_OneDay_Top20Percent", data);

                ltvState.setTop20(false);
                AdRevenueTracker.saveIaaLtv(context,ltvState);
                KeywordsManager.getInstance().setDailyLevel(2);
            }
            // 10%
            if (ltv_10_value != 0.0000d && iaaValueD > ltv_10_value * 1000000 && ltvState.isTop10()) {
                // This is the highest tier and the last check, so when it fires, dailyLevel ends
                // at 2 for this call.
                AdEventLogger.sendEvent("AdLTV_OneDay_Top10Percent", data);

                ltvState.setTop10(false);
                AdRevenueTracker.saveIaaLtv(context,ltvState);
                KeywordsManager.getInstance().setDailyLevel(2);
            }
        }
    }

    /**
     * 向 Preferences 写入 long 值
     */
    public static void putLongPref(Context context,String key,long value){
        SharedPreferences.Editor spEditor = context.getSharedPreferences("MavlADSDK_sp", Context.MODE_PRIVATE).edit();
        spEditor.putLong(key,value);
        spEditor.apply();
    }

    /**
     * 向 Preferences 写入 String 值
     */
    public static void putStringPref(Context context,String key,String value){
        SharedPreferences.Editor spEditor = context.getSharedPreferences("MavlADSDK_sp", Context.MODE_PRIVATE).edit();
        spEditor.putString(key,value);
        spEditor.apply();
    }

    /**
     * 判断 iaa 记录是否属于当天
     */
    public static boolean isIaaDayCurrent(Context context){

        // -1 marks that no time has ever been stored.
        long curTime = System.currentTimeMillis();
        long lastTime = getLongPref(context,"pref_iaa_last_time",-1);
        // The first call ever counts as the current day and records the current time.
        if (lastTime == -1) {
            // 首次记录时间
            putLongPref(context, "pref_iaa_last_time", curTime);
            return true;
        }

        try {
            // Formatting to yyyy-MM-dd and parsing back strips the time of day in the default time
            // zone, so only calendar year, month and day are compared.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            Date theDayBefore = df.parse(df.format(new Date(lastTime)));
            Calendar theDayBeforeC = Calendar.getInstance();
            theDayBeforeC.setTime(theDayBefore);

            Date target = df.parse(df.format(new Date()));
            Calendar targetC = Calendar.getInstance();
            targetC.setTime(target);

            int targetYear = targetC.get(Calendar.YEAR);
            int lastYear = theDayBeforeC.get(Calendar.YEAR);
            if (targetYear == lastYear) {
                int targetMonth = targetC.get(Calendar.MONTH);
                int lastMonth = theDayBeforeC.get(Calendar.MONTH);
                if (targetMonth == lastMonth) {
                    int targetDay = targetC.get(Calendar.DAY_OF_MONTH);
                    int lastDay = theDayBeforeC.get(Calendar.DAY_OF_MONTH);
                    if (targetDay == lastDay) {
                        // 同一天
                        return true;
                    }
                }
            }

            // 非当天，更新当前时间
            putLongPref(context,"pref_iaa_last_time",curTime);
            // On a new day the stored time moves to now. Only the first call of that day returns
            // false, and later calls that day return true.
            return false;
        } catch (Exception e) {
            // A parse failure counts as a new day, but the stored time is not updated.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 上报 Taichi-T ROAS（折算为普通总收益事件）
     */
    public static void reportTaichiTRoas(Context context,double coinAdValueD){
        // This reporter has no configurable limit: it batches until 0.01 USD and sends through
        // reportTotalRevenue as "Total_Ads_Revenue_001".
        SharedPreferences mainSp = PreferenceManager.getDefaultSharedPreferences(context);
        float troasCache = mainSp.getFloat("pref_TaichiTroasCache", 0);
        troasCache = RoasCalculator.add(troasCache, coinAdValueD);
        if (troasCache >= 0.0100d){
            reportTotalRevenue(Double.valueOf(String.valueOf(troasCache)));
            mainSp.edit().putFloat("pref_TaichiTroasCache", 0).apply();
        }else {
            mainSp.edit().putFloat("pref_TaichiTroasCache", troasCache).apply();
        }
    }

    /**
     * 累加当日 LTV 微元值并持久化
     * @param iaaValue 本次广告收益（微元）
     */
    public static void accumulateIaaValue(Context context,long iaaValue){
        // The stored total is read before isIaaDayCurrent, which may move the day marker.
        long currentDayIaaValue = getLongPref(context,"pref_iaa_value",0L);
        Logger2.debug("OxAdValue", " currentDayIaaValue " + currentDayIaaValue + " iaaValue " + iaaValue);

        long targetIaaValue;
        // Adding is clamped so the total never wraps past Long.MAX_VALUE. If the remaining
        // headroom is smaller than iaaValue, the total is pinned at the maximum.
        if (isIaaDayCurrent(context)) {
            if (Long.MAX_VALUE - currentDayIaaValue >= iaaValue) {
                targetIaaValue = currentDayIaaValue + iaaValue;
            }else {
                targetIaaValue = Long.MAX_VALUE;
            }
        }else {
            // 非当天，重置 LtvState
            AdRevenueTracker.saveIaaLtv(context,null);
            // On a new day the total restarts from this impression alone. The tier flags were
            // cleared just above, so every tier can fire again today.
            targetIaaValue = iaaValue;
        }
        Logger2.debug("OxAdValue", " targetIaaValue " + targetIaaValue / 1000000d);
        // 更新当日广告收益
        putLongPref(context,"pref_iaa_value",targetIaaValue);
        // 检查是否需要发送广告LTV事件
        checkLtvThresholds(context,targetIaaValue);



        // The ROAS reporters get only this impression's micros, not the daily total.
        reportRevenueMicros(context,iaaValue);
    }

    /**
     * 处理 Taichi-T FB ROAS 计算与上报
     * @param revenue 本次广告收益（USD）
     */
    public static void reportTaichiTRoasFb(Context context,double revenue){
        // This batching reporter sends to AdjustTracker instead of AdEventLogger, with its own
        // limit and cache key.
        double taichiTRoasLimit = AdPolicy.getFbThreshold();
        if (taichiTRoasLimit <= 0){
            return;
        }

        SharedPreferences mainSp = PreferenceManager.getDefaultSharedPreferences(context);
        float taichiTRoasCache = mainSp.getFloat("pref_TaichiTroasFBCache", 0);
        taichiTRoasCache = RoasCalculator.add(taichiTRoasCache, revenue);
        if (taichiTRoasCache >= taichiTRoasLimit){
            Bundle data = new Bundle();
            data.putDouble("value", Double.valueOf(String.valueOf(taichiTRoasCache)));
            data.putDouble("revenue", Double.valueOf(String.valueOf(taichiTRoasCache)));
            data.putString("currency", "USD");
            AdjustTracker.trackEvent("total_ads_revenue_fb", data);
            mainSp.edit().putFloat("pref_TaichiTroasFBCache", 0).apply();
        }else {
            mainSp.edit().putFloat("pref_TaichiTroasFBCache", taichiTRoasCache).apply();
        }
    }

}
