package ads.adapter;

import android.app.Activity;
import android.content.Context;

import consentform.ConsentCheckCallback;
import consentform.FormDismissCallback;

/**
 * Contract for a consent flow. The meaning of showAd's result and of isForceShow is left to
 * implementations.
 */
public interface ConsentManager {

    void initialize(Context context);

    void loadAd(Activity activity, ConsentCheckCallback consentCheckCallback);

    boolean showAd(Activity activity, boolean isForceShow, FormDismissCallback formDismissCallback);

    boolean isReady();

    void setMuted(boolean mute);
}
