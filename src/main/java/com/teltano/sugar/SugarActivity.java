package com.teltano.sugar;

import android.os.Bundle;
import android.util.Log;

import com.teltano.ad.MediationAdProvider;
import com.teltano.iap.GooglePayV2;

import com.welsalin.account.NativeAccountManager;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AnalyticsHolder;
import app.game.AdConfig;
import app.http.AdConfigLoader;

/**
 * The game's activity, started from the launcher: the store and channel it was built for, and
 * the services it sets going at start.
 */
public class SugarActivity extends CocosBaseActivity {
    private static final String TAG = "SugarActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second copy, or a start without the native libraries, is not the running game.
        if (instance != this) {
            return;
        }
        // The ad provider starts once remote config is fetched (its ActionListener), else 10 s on.
        Map<String, String> adSettings = new HashMap<>();
        // Each item must be "key=value", split at the first '='. "a=b=c" maps a to "b=c"; an item
        // without '=' throws.
        for (String item : getResources().getStringArray(R.array.ad_config)) {
            int split = item.indexOf('=');
            adSettings.put(item.substring(0, split), item.substring(split + 1));
        }
        attachAdProvider(new MediationAdProvider(this, new AdConfig(adSettings)));
        initRemoteConfig(R.xml.remote_config_defaults);
        // The store for purchases is set up before the account and analytics services.
        GooglePayV2.initialize(this);
        // The game's server calls carry the native account's session; the event batches go there.
        AdConfigLoader.getInstance().init(getApplicationContext(), new NativeAccountManager());
        AnalyticsHolder.getInstance().init(getApplicationContext());
    }

    @Override
    public String getStoreName() {
        return getString(R.string.store_name);
    }

    @Override
    public String getChannel() {
        return Sugar.getChannel();
    }

    @Override
    public String getAppKey() {
        return getString(R.string.app_key);
    }

    @Override
    public void onSdkEvent(int type) {
        Log.d(TAG, "sdk event " + type);
    }

    /**
     * Only logs the result; the token is never written to the log.
     */
    @Override
    public void notifyPaymentResult(int orderId, int status, String token, String sku, boolean isBazaar) {
        Log.d(TAG, "payment result " + orderId + " " + status + " " + sku);
    }
}
