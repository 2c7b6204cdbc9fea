// Stand-in for SafeDK's SpecialsBridge, which wraps player and ad-view calls to watch them: here
// each call is the plain call.
package com.safedk.android.internal.special;

import androidx.media3.exoplayer.ExoPlayer;

import com.applovin.mediation.ads.MaxAdView;

public final class SpecialsBridge {
    private SpecialsBridge() {}

    public static void ExoPlayerPlay(ExoPlayer player) {
        player.play();
    }

    public static void ExoPlayerPause(ExoPlayer player) {
        player.pause();
    }

    public static void ExoPlayerSeekTo(ExoPlayer player, long position) {
        player.seekTo(position);
    }

    public static void ExoPlayerRelease(ExoPlayer player) {
        player.release();
    }

    public static void maxAdViewDestroy(MaxAdView adView) {
        adView.destroy();
    }
}
