package com.teltano.sugar;

import android.os.Bundle;
import android.util.Log;

import com.teltano.iap.GooglePayV2;

import com.welsalin.account.NativeAccountManager;

import app.analytics.AnalyticsHolder;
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
        initRemoteConfig(R.xml.remote_config_defaults);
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

    @Override
    public void notifyPaymentResult(int orderId, int status, String token, String sku, boolean isBazaar) {
        Log.d(TAG, "payment result " + orderId + " " + status + " " + sku);
    }
}
