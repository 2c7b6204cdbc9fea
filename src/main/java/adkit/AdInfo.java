package adkit;

/**
 * One in-house ad: the package its store link opens and the campaign named in the link's
 * referrer (empty: the app's own name).
 */
public class AdInfo {
    private final String target;
    /**
     * Empty means the referrer names the app itself, not a campaign.
     */
    private final String campaign;

    public AdInfo(String target, String campaign) {
        this.target = target;
        this.campaign = campaign;
    }

    public String getTarget() {
        return target;
    }

    public String getCampaign() {
        return campaign;
    }
}
