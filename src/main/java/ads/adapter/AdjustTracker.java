/*
 * Sends ad revenue, custom events and Play Store subscriptions to the Adjust SDK. trackEvent first
 * reports ad revenue when the event is Ad_Impression_Revenue. It then looks up the event's Adjust
 * token in the config held by MediatorBridge and, if one exists, sends the event with the bundle
 * copied into revenue and callback parameters. trackPurchase sends a subscription purchase exactly
 * as it is given.
 */
package ads.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPlayStoreSubscription;

import sdk.AdjustEventConfig;

/** Adjust ads revenue + event tracker */
public abstract class AdjustTracker {

  public static void reportAdRevenue(
      String mediationName,
      double revenue,
      String adNetworkName,
      String adUnitId,
      String adPlacement) {

    AdjustAdRevenue adjustAdRevenue;
    // Mediation names must match exactly, including case; any name other than "AdMob", null
    // included, is reported with the MAX source.
    if ("MAX".equals(mediationName)) {
      adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
    } else if ("AdMob".equals(mediationName)) {
      adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
    } else {
      adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
    }

    // The amount is always tagged as USD, whatever currency it came in.
    adjustAdRevenue.setRevenue(revenue, "USD");
    adjustAdRevenue.setAdRevenueNetwork(adNetworkName);
    adjustAdRevenue.setAdRevenueUnit(adUnitId);
    adjustAdRevenue.setAdRevenuePlacement(adPlacement);

    Adjust.trackAdRevenue(adjustAdRevenue);
  }

  public static void trackEvent(String eventName, Bundle bundle) {
    // Ad_Impression_Revenue is reported twice: once here as ad revenue, and again below as a
    // normal event if a token is set for that name.
    if ("Ad_Impression_Revenue".equals(eventName) && bundle != null) {
      reportAdRevenue(
          bundle.getString("ad_platform"),
          bundle.getDouble("revenue"),
          bundle.getString("networkName"),
          bundle.getString("adUnitIdentifier"),
          bundle.getString("placement"));
    }
    // Without the config no event is sent, but the ad revenue above has already gone out.
    AdjustEventConfig adjustConfig = MediatorBridge.getAdjustConfig();
    if (adjustConfig == null) {
      return;
    }

    String eventToken = adjustConfig.getEventTokens().get(eventName);
    // A missing or empty token drops the event without a trace; only total_ads_revenue_fb logs a
    // warning.
    if (TextUtils.isEmpty(eventToken)) {
      if ("total_ads_revenue_fb".equals(eventName)) {
        ConsentLogger.warn(
            "The token of event " + eventName + " isn't provider.So it will not be tracked to Adjust");
      }
      return;
    }
    AdjustEvent adjustEvent = new AdjustEvent(eventToken);
    if (bundle != null) {
      boolean hasRevenue = false;
      // Revenue is set only when both keys are present, and only then are both left out of the
      // callback parameters.
      if (bundle.containsKey("value")
          && bundle.containsKey("currency")) {
        // Sugar keeps whole numbers as int, so the value is read as any number (else 0).
        Object value = bundle.get("value");
        adjustEvent.setRevenue(
            value instanceof Number ? ((Number) value).doubleValue() : 0,
            bundle.getString("currency"));
        hasRevenue = true;
      }
      for (String key : bundle.keySet()) {
        if (hasRevenue
            && ("value".equals(key)
            || "currency".equals(key))) {
          continue;
        }
        // Each remaining value is sent as its string form, so a null value becomes the text "null"
        // and is still added, because only empty strings are skipped.
        String callbackValue = "" + bundle.get(key);
        if (!TextUtils.isEmpty(callbackValue)) {
          adjustEvent.addCallbackParameter(key, callbackValue);
        }
      }
    }
    Adjust.trackEvent(adjustEvent);
  }

  /**
   * Reports one acknowledged Play Store subscription to Adjust: its price in micros and currency,
   * as the store's product details give them, with the order, signature, token and purchase time.
   */
  public static void trackPurchase(
      long micros,
      String currency,
      String sku,
      String orderId,
      String signature,
      String token,
      long time) {
    AdjustPlayStoreSubscription subscription =
        new AdjustPlayStoreSubscription(micros, currency, sku, orderId, signature, token);
    subscription.setPurchaseTime(time);
    Adjust.trackPlayStoreSubscription(subscription);
  }
}
