package com.adsdk.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Helper screen of the full-screen ads. The blank-screen check brings it forward with
 * CLEAR_TOP and "is_finish", which closes the ad screens above it and then this screen.
 */
public class FullScreenAdHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch whose intent already carries is_finish closes this screen at once.
        finishIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent sent to the running instance arrives here instead of onCreate, so both paths
        // check it.
        finishIfAsked(intent);
    }

    private void finishIfAsked(Intent intent) {
        // A null intent or a missing extra leaves the screen open.
        if (intent != null && intent.getBooleanExtra("is_finish", false)) {
            finish();
        }
    }
}
