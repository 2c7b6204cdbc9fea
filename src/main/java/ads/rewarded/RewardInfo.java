package ads.rewarded;

/**
 * Holds a reward's amount and type; onRewardEarned fills both from the AdMob RewardItem.
 */
public class RewardInfo {
    private int amount;

    private String type = "Rewarded For Hidden";

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setType(String type) {
        this.type = type;
    }
}
