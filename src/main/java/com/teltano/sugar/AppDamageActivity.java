package com.teltano.sugar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown instead of the game when its native libraries could not be loaded: the install is
 * damaged and has to be installed again.
 */
public class AppDamageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.app_damaged);
        message.setGravity(Gravity.CENTER);
        // These are raw pixels, not dp, so the margin looks smaller on denser screens.
        message.setPadding(48, 48, 48, 48);
        setContentView(message);
    }
}
