/*
 * Runs a TaskHandler on the controller's cache and turns any Throwable it throws into a
 * PARTIAL_CACHE_MOVIE_PLAYER_ERROR_AUDIO_PLAYER_UNCAUGHT_EXCEPTION report on the controller's
 * listener. That listener must be a PartialCacheMoviePlayer, since the catch block casts it before
 * reporting.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.handler.TaskHandler;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;

public final class AudioPlaybackRunnable implements Runnable {
    public final AudioPlaybackController controller;
    public final TaskHandler handler;
    /**
     * Takes an AudioStateHandler but stores it only as a TaskHandler.
     */
    public AudioPlaybackRunnable(AudioPlaybackController controller, AudioStateHandler handler) {
        this.controller = controller;
        this.handler = handler;
    }
    @Override
    public final void run() {
        try {
            // execute the handler
            this.handler.handle(controller.cache);
        } catch (Throwable throwable) {
            // report anything thrown by the handler to the player
            ((PartialCacheMoviePlayer) this.controller.listener).onError(new ErrorInfo(ErrorCode.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_AUDIO_PLAYER_UNCAUGHT_EXCEPTION, null, throwable, null));
        }
    }
}
