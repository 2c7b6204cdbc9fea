package com.elvovia.ad.internal.movie.partialcache.audio;

import com.elvovia.ad.internal.movie.partialcache.MovieCache;

/**
 * The audio player of the partial-cache movie player.
 */
public final class AudioPlayer {
    /**
     * The constructor is private: the class only holds the Controller interface and is never
     * instantiated.
     */
    private AudioPlayer() {}

    /**
     * Drives the audio of a movie cache.
     */
    public interface Controller {
        void pause(MovieCache cache);
    }
}
