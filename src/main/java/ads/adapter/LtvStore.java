/*
 * Keeps lifetime ad revenue in USD as a float in "OxSDK_ad_ltv", which KeywordsManager reads for
 * its LTV keyword tier. When the rounded display text changes, the new text is sent as a Firebase
 * user property.
 */
package ads.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.log.Logger2;
import sdk.AdSdk;

/**
 * 广告 LTV（生命周期价值）存储
 * 负责记录用户广告总收入并格式化展示
 */
public abstract class LtvStore {

    /**
     * 读取当前已累计的 LTV 数值
     */
    public static double getLtvValue(){
        Context context = AdSdk.getInstance().getContext();
        if (context == null){
            // -1 signals that there is no context.
            return -1;
        }

        SharedPreferences sp = context.getSharedPreferences("OxSDK_ad_ltv", Context.MODE_PRIVATE);
        return sp.getFloat("pref_key_ad_ltv", 0);
    }

    /**
     * 累加广告收益并更新 Firebase 用户属性
     */
    public static void addLtvRevenue(double revenue) {
        // Zero or negative revenue is ignored, so the total never decreases.
        if (revenue <= 0) return;
        Context context = AdSdk.getInstance().getContext();
        if(context == null) return;

        SharedPreferences sp = context.getSharedPreferences("OxSDK_ad_ltv", Context.MODE_PRIVATE);
        double ltvValue = sp.getFloat("pref_key_ad_ltv", 0);
        double newLtvValue = ltvValue + revenue;
        sp.edit().putFloat("pref_key_ad_ltv", (float) newLtvValue).apply();

        Logger2.verbose("LTV => " + newLtvValue);
        // LTV 小于 20 时保留一位小数，否则取整，显示值变化时才更新
        String oldLtvText = formatLtv(ltvValue);
        String newLtvText = formatLtv(newLtvValue);
        // The property is written only when the displayed text changes, e.g. going from 3.47 to
        // 3.49 both show "3.4", so nothing is sent.
        if (!oldLtvText.equals(newLtvText)) {
            KeywordsManager.getInstance().setLtvUserProperty(context,newLtvText);
        }
    }

    /**
     * 将 LTV 数值格式化为字符串：
     * < 20 时保留一位小数；≥ 20 时舍弃小数位
     */
    public static String formatLtv(double ltv) {
        if (ltv < 20) {
            // The tenth digit is truncated, not rounded: 3.47 gives "3.4", while 25.9 gives "25".
            int tenths = (int) (ltv * 10) % 10;
            return String.format(Locale.getDefault(), "%d.%d", (int) ltv, tenths);
        }
        return String.valueOf((int) ltv);
    }

}
