/*
 * Moves the shared AudioPlaybackController state to 6 when audio becomes ready. From state 3 it
 * also clears the player's audioPending flag and posts an AudioReadyTask to the player; from state
 * 4 it clears the flag without posting. Any other state is left unchanged. The controller's
 * listener must be a PartialCacheMoviePlayer.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import com.elvovia.ad.internal.StateOrdinal;
import com.elvovia.ad.internal.handler.TaskHandler;
import com.elvovia.ad.internal.movie.AudioReadyTask;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;
import com.elvovia.ad.internal.movie.partialcache.MovieCache;

public final class AudioStateHandler implements TaskHandler {
    public final AudioPlaybackController controller;

    public AudioStateHandler(AudioPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public final void handle(Object state) {
        // The argument must be a MovieCache; anything else throws ClassCastException, which
        // AudioPlaybackRunnable reports as an error.
        MovieCache cache = (MovieCache) state;
        switch (StateOrdinal.of(this.controller.state)) {
            case 3:
                this.controller.state = 6;
                PartialCacheMoviePlayer player = (PartialCacheMoviePlayer) this.controller.listener;
                player.status.audioPending = false;
                player.post(new AudioReadyTask(player));
                break;
            case 4:
                this.controller.state = 6;
                ((PartialCacheMoviePlayer) this.controller.listener).status.audioPending = false;
                break;
        }
    }
}
