// Stand-in for Google Mobile Ads' UnifiedNativeAdMapper (play-services-ads is not served): the assets an adapter maps
// from its native ad, which the host reads to render it.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;

/**
 * Only the assets, options and extras set here are kept; this stub has no images list, no
 * video-content flag and no trackViews, untrackView, recordImpression or handleClick hooks, which
 * the Google Mobile Ads class provides for the host to drive.
 */
public class UnifiedNativeAdMapper {
    private String headline;
    private String body;
    private String callToAction;
    private NativeAd.Image icon;
    private Double starRating;
    private String advertiser;
    private String price;
    private String store;
    private View mediaView;
    private float mediaContentAspectRatio;
    private View adChoicesContent;
    private boolean overrideClickHandling;
    private boolean overrideImpressionRecording;
    private Bundle extras = new Bundle();

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public float getMediaContentAspectRatio() {
        return mediaContentAspectRatio;
    }

    public void setMediaContentAspectRatio(float mediaContentAspectRatio) {
        this.mediaContentAspectRatio = mediaContentAspectRatio;
    }

    public View getAdChoicesContent() {
        return adChoicesContent;
    }

    public void setAdChoicesContent(View adChoicesContent) {
        this.adChoicesContent = adChoicesContent;
    }

    public boolean getOverrideClickHandling() {
        return overrideClickHandling;
    }

    public void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    public boolean getOverrideImpressionRecording() {
        return overrideImpressionRecording;
    }

    public void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
