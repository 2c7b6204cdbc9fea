package ads.adapter;

/**
 * 广告生命周期回调
 */
public abstract class AdCallbacks {

    /**
     * 广告加载完成回调
     * @param adType 广告类型
     * @param tag 广告标记
     */
    public abstract void onAdLoaded(String adType, String tag);

    /**
     * 广告收益回调
     * @param adType 广告类型
     * @param revenue 收益描述字符串
     */
    public abstract void onAdRevenue(String adType, String revenue);

    /**
     * 广告关闭回调
     */
    public void onAdClosed() {}

    /**
     * 发放奖励回调
     */
    public void onAdRewarded() {}

    /**
     * 广告显示失败回调
     */
    public void onAdError() {}

    /**
     * 广告成功显示回调
     */
    public void onAdShown() {}

    /**
     * SDK 初始化完成回调
     */
    public void onSdkInit() {}
}
