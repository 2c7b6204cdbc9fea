/*
 * Collects Adjust event tokens through a builder and freezes them into a map from event name to
 * token. Each setter for a tracked event goes through put, which drops blank tokens. build copies
 * the map, so later builder calls don't change configs built earlier.
 */
package sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Adjust event tokens keyed by the SDK's event names. A token that is not set leaves its event
 * out of the map, so that event is not sent to Adjust.
 */
public class AdjustEventConfig {
    private final Map<String, String> eventTokens;

    private AdjustEventConfig(Map<String, String> eventTokens) {
        this.eventTokens = eventTokens;
    }

    public Map<String, String> getEventTokens() {
        return eventTokens;
    }

    public static class AdjustEventConfigBuilder {
        private final Map<String, String> tokens = new HashMap<>();
        // Kept with the builder only: no event of the SDK is sent under them.
        private String unusedTokenA;
        private String unusedTokenB;

        /**
         * A null or empty token adds nothing and leaves any earlier token for that event in place,
         * while a non-empty one replaces it. Example: setTop10Token("a") then setTop10Token("")
         * keeps "a".
         */
        private AdjustEventConfigBuilder put(String eventName, String token) {
            if (token != null && !token.isEmpty()) {
                tokens.put(eventName, token);
            }
            return this;
        }

        public AdjustEventConfigBuilder setTop10Token(String token) {
            return put("AdLTV_OneDay_Top10Percent", token);
        }

        public AdjustEventConfigBuilder setTop20Token(String token) {
            return put("AdLTV_OneDay_Top20Percent", token);
        }

        public AdjustEventConfigBuilder setTop30Token(String token) {
            return put("AdLTV_OneDay_Top30Percent", token);
        }

        public AdjustEventConfigBuilder setTop40Token(String token) {
            return put("AdLTV_OneDay_Top40Percent", token);
        }

        public AdjustEventConfigBuilder setTop50Token(String token) {
            return put("AdLTV_OneDay_Top50Percent", token);
        }

        public AdjustEventConfigBuilder setTop60Token(String token) {
            return put("AdLTV_OneDay_Top60Percent", token);
        }

        public AdjustEventConfigBuilder setUnusedTokenA(String token) {
            unusedTokenA = token;
            return this;
        }

        public AdjustEventConfigBuilder setUnusedTokenB(String token) {
            unusedTokenB = token;
            return this;
        }

        public AdjustEventConfigBuilder setTotalAdsRevenueFbToken(String token) {
            return put("total_ads_revenue_fb", token);
        }

        public AdjustEventConfigBuilder setTotalAdsRevenueMToken(String token) {
            return put("Total_Ads_Revenue_m", token);
        }

        public AdjustEventConfigBuilder setTotalAdsRevenueNToken(String token) {
            return put("Total_Ads_Revenue_n", token);
        }

        public AdjustEventConfig build() {
            // The copy keeps each built config independent: building, setting another token, then
            // building again gives two different maps, and the first one stays unchanged.
            return new AdjustEventConfig(new HashMap<>(tokens));
        }
    }
}
