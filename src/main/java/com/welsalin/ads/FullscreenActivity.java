/*
 * Plays one in-house video ad full screen, using the package name, video URL and format from the
 * intent. A tap area opens the store listing, and a close button appears after a delay. onCreate
 * wires the views, schedules the button and builds the ExoPlayer; onResume, onPause and onDestroy
 * play, pause and release it. Closing logs a stats event, notifies the format's listeners through
 * WelsalinAds, drains its pending queue and finishes.
 */
package com.welsalin.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.teltano.stats.Stats;

import app.res.AdFormat;
import app.res.InterstitialCallback;

import com.welsalin.ads.v2.AdUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public class FullscreenActivity extends Activity {

    private String videoUrl;
    private String packageName;

    private AdFormat adFormat;
    private boolean videoShown = false;

    private SimpleExoPlayer player;
    private Handler handler;
    private View closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        var intent = this.getIntent();
        packageName = intent.getStringExtra(AdIntentExtras.packageExtra);
        videoUrl = intent.getStringExtra(AdIntentExtras.videoUrlExtra);
        // valueOf throws if the format extra is absent or is not the name of an AdFormat constant,
        // and this happens before the empty checks below.
        adFormat = AdFormat.valueOf(intent.getStringExtra(AdIntentExtras.formatExtra));

        // Without both values there is nothing to play or link to, so the activity finishes before
        // any handler, view or player is created; the null checks in onDestroy cover this path.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(videoUrl)) {
            logMessage("Missing package or video");
            finish();
            return;
        }

        handler = new Handler();

        setContentView(LayoutIds.activity_fullscreen);

        // Add a click event for ad link
        View adClickArea = findViewById(ViewIds.ad_click_area);
        adClickArea.setOnClickListener(view -> onAdClick(view));

        // Add a click event to close the video
        closeButton = findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(view -> onCloseClick(view));
        closeButton.setVisibility(View.INVISIBLE);

        // Rewarded ads keep the viewer 10 seconds before the close button appears; other formats
        // wait 5 seconds.
        long delay = (adFormat == AdFormat.Rewarded ? 10_000 : 5_000);
        handler.postDelayed(() -> showCloseButton(), delay);

        hideSystemUi();
        initPlayer();

        var eventBundle = new Bundle();
        eventBundle.putString("AdFormat", adFormat.name());
        Stats.onEvent("Ad_inhouse_showing", eventBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();

        if (player != null) {
            // A video that has ended restarts from the beginning when the user returns; otherwise
            // playback simply resumes.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
                player.play();
            } else {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The close button's timer must not run after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed until showCloseButton has run, so the ad cannot be skipped before the
        // delay.
        if (videoShown) {
            closeAd();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied on every focus gain; applyCutoutMargin returns early while the insets or the
        // cutout are unavailable.
        if (hasFocus)
            applyCutoutMargin();
    }

    private void applyCutoutMargin() {
        /// Adjust the close button position, avoiding to be hidden by the notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;

        var decorView = getWindow().getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets == null) return;

        var cutout = rootWindowInsets.getDisplayCutout();
        if (cutout == null) return;

        // The cast requires the close button's parent to be a FrameLayout; the top margin becomes
        // the cutout's safe inset plus 10 dp, replacing the layout's own value.
        var param = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        param.topMargin = cutout.getSafeInsetTop() + (int) AdUtils.dpToPx(this, 10.0F);
        closeButton.setLayoutParams(param);
    }

    private void showCloseButton() {
        videoShown = true;
        closeButton.setVisibility(View.VISIBLE);
    }

    private void closeAd() {
        var eventBundle = new Bundle();
        eventBundle.putString("AdFormat", adFormat.name());
        Stats.onEvent("Ad_inhouse_close", eventBundle);

        // Listeners for this format are told through execute, then the pending queue is drained
        // before the activity finishes.
        WelsalinAds.notifyListeners(adFormat, InterstitialCallback::execute);
        WelsalinAds.drainPending(this);
        finish();
    }

    private void onCloseClick(View view) {
        closeAd();
    }

    private void onAdClick(View view) {
        openStore();
    }

    private void initPlayer() {
        var surfaceView = (SurfaceView) findViewById(ViewIds.video_surface);

        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(playerListener);

        var mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));
        player.setMediaItem(mediaItem);
        // prepare only loads the media; playback starts once onResume, which follows onCreate,
        // sets play-when-ready.
        player.prepare(); 
    }

    private void releasePlayer() {
        if (player == null)
            return;

        // The listener is detached before release, and the field is nulled so later lifecycle
        // calls skip the player.
        player.removeListener(playerListener);
        player.release();
        player = null;
    }

    private void hideSystemUi() {
        // Immersive sticky mode lets bars that were swiped in hide again on their own; onResume
        // reapplies the flags as well.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    private void openStore() {
        // Listeners get onStop before the store opens; this activity stays underneath, so
        // returning resumes the video through onResume.
        WelsalinAds.notifyListeners(adFormat, InterstitialCallback::onStop);
        WelsalinAds.openStore(this, adFormat, packageName);
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            logDebug("onPlaybackStateChanged => " + playbackState);
        }
    };

    static void logDebug(String message) {
            logMessage(message);
    }

    private static void logMessage(String message) {
    }
}
