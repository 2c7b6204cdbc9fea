package com.elvovia.ad.internal.movie;

/**
 * Tells the partial-cache player, on its own thread, that its audio is ready.
 */
public final class AudioReadyTask implements Runnable {
    public final PartialCacheMoviePlayer player;

    public AudioReadyTask(PartialCacheMoviePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // This runs on whatever thread it is posted to. The player's post puts it on the player's
        // looper.
        this.player.onAudioReady();
    }
}
