// Replacement for the Adjust SDK's ad revenue (com.adjust.sdk.AdjustAdRevenue), not served here:
// the revenue of one impression with its source, network, unit and placement.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String adRevenueNetwork;
    private String adRevenueUnit;
    private String adRevenuePlacement;

    /**
     * Any source, even null or empty, is kept here; the Adjust SDK's constructor logs an error and
     * leaves the source unset for those.
     */
    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        this.adRevenueNetwork = adRevenueNetwork;
    }

    public String getAdRevenueNetwork() {
        return adRevenueNetwork;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    public String getAdRevenueUnit() {
        return adRevenueUnit;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        this.adRevenuePlacement = adRevenuePlacement;
    }

    public String getAdRevenuePlacement() {
        return adRevenuePlacement;
    }

    @Override
    public String toString() {
        return source + " " + revenue + " " + currency + " " + adRevenueNetwork + " " + adRevenueUnit + " "
                + adRevenuePlacement;
    }
}
