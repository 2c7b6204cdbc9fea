package ads.adapter;

/**
 * 广告生命周期回调
 */
public abstract class AdCallbacks {

    /**
     * 广告加载完成回调
     */
    public void onAdLoaded() {}

    /**
     * 广告加载失败回调
     * @param adUnitId 广告位
     * @param error 错误信息
     */
    public void onAdLoadFailed(String adUnitId, String error) {}

    /**
     * 广告关闭回调
     */
    public void onAdHidden() {}

    /**
     * 广告点击回调
     */
    public void onAdClicked() {}

    /**
     * 广告显示失败回调
     * @param adUnitId 广告位
     * @param error 错误信息
     */
    public void onAdDisplayFailed(String adUnitId, String error) {}

    /**
     * 广告成功显示回调
     */
    public void onAdDisplayed() {}
}
