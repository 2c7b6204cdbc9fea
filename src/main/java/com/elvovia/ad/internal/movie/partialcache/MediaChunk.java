package com.elvovia.ad.internal.movie.partialcache;

/**
 * A cached piece of the movie: the time it starts at, and whether it is the movie's last.
 */
public final class MediaChunk {
    public final long time;
    public final boolean isLast;

    /**
     * Neither value is checked, so time may be any long.
     */
    public MediaChunk(long time, boolean isLast) {
        this.time = time;
        this.isLast = isLast;
    }
}
