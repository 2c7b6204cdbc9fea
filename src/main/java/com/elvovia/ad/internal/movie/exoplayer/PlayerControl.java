package com.elvovia.ad.internal.movie.exoplayer;

/**
 * The playback calls a movie player makes on its underlying player.
 */
public interface PlayerControl {
    void start();

    void play();

    void pause();

    /**
     * The position is an int, so it cannot go past Integer.MAX_VALUE in the caller's unit.
     */
    void seekTo(int position);

    void setVolumeOn(boolean volumeOn);

    boolean isVolumeOn();
}
