package ads.adapter;

import android.app.Activity;
import android.content.Context;

import sdk.AdLoadRequest;

/**
 * 统一广告接口
 */
public interface AdSdkBridge {

    /**
     * 设置用户 ID
     */
    void setUserId(Context context, String userId);

    /**
     * 设置游戏等级
     */
    void setGameLevel(Context context, int level);

    /**
     * 设置是否静音
     */
    void setMuted(Context context, boolean muted);

    /**
     * SDK 是否已初始化
     */
    boolean isReady();

    /**
     * 初始化 SDK，完成后回调
     */
    void initialize(Context context, AdLoadRequest callback);

    /**
     * 打开调试界面
     */
    void showMediationDebugger(Activity activity);

    /**
     * Passes the user's consent choice to the mediation SDK.
     */
    void setHasUserConsent(boolean consent, Context context);

    /**
     * Returns the version string of the underlying ad SDK.
     */
    String getSdkVersion();
}
