// Stand-in for SafeDK's SpecialsBridge, which wraps player calls to watch them: here each call is
// the plain player call.
package com.safedk.android.internal.special;

import androidx.media3.exoplayer.ExoPlayer;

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
}
