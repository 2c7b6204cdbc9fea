/*
 * Keeps the player's current phase, which each callback overwrites without checking the previous
 * one, so any callback may follow any other.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ErrorInfo;

/**
 * The ExoPlayer-based movie player; it follows the state its controller reports.
 */
public class ExoMoviePlayer implements PlayerEventListener {
    public enum Phase { IDLE, BUFFERING, READY, ENDED, ERROR }

    public Phase phase = Phase.IDLE;
    @Nullable
    public ErrorInfo error;

    public void onBuffering() {
        this.phase = Phase.BUFFERING;
    }

    public void onReady() {
        this.phase = Phase.READY;
    }

    public void onEnded() {
        this.phase = Phase.ENDED;
    }

    /**
     * Later callbacks change phase but leave this error set.
     */
    public void onError(ErrorInfo error) {
        this.phase = Phase.ERROR;
        this.error = error;
    }
}
