package ads.adapter;

import android.app.Activity;
import android.content.Context;

import sdk.AdLoadRequest;

/**
 * 统一广告接口
 */
public interface AdSdkBridge {

    /**
     * 使用密钥初始化
     */
    void initWithKey(Context context, String key);

    /**
     * 设置隐私等级
     */
    void setPrivacyLevel(Context context, int level);

    /**
     * 设置是否调试模式
     */
    void setDebugMode(Context context, boolean isDebug);

    /**
     * 广告是否已缓存
     */
    boolean isReady();

    /**
     * 加载广告
     */
    void loadAd(Context context, AdLoadRequest request);

    /**
     * 显示广告
     */
    void showAd(Activity activity);

    /**
     * The parameter is named activity but typed as Context.
     */
    void setMuted(boolean isMuted, Context activity);

    /**
     * Returns the version string of the underlying ad SDK.
     */
    String getSdkVersion();
}
