// Replacement for the Adjust SDK's event (com.adjust.sdk.AdjustEvent), not served here: a token
// with its revenue and callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public String getEventToken() {
        return eventToken;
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

    /**
     * Empty or null keys and values are stored here unchecked; the Adjust SDK skips them and logs
     * an error.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public Map<String, String> getCallbackParameters() {
        return callbackParameters;
    }

    @Override
    public String toString() {
        return eventToken + (revenue != null ? " " + revenue + " " + currency : "") + " " + callbackParameters;
    }
}
