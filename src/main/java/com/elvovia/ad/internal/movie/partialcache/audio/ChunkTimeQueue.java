package com.elvovia.ad.internal.movie.partialcache.audio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.movie.partialcache.MediaChunk;

import java.util.ArrayDeque;

/**
 * Chunks waiting to play are in forward; chunks already handed out by nextChunk are in backward,
 * oldest first, so a rewind can put them back.
 */
public final class ChunkTimeQueue {
    @NonNull public final ArrayDeque<MediaChunk> forward = new ArrayDeque<>();
    @NonNull public final ArrayDeque<MediaChunk> backward = new ArrayDeque<>();
    public boolean hasLastChunk = false;
    public long lastEndTime = 0L;
    public boolean open = true;

    public ChunkTimeQueue() {}

    /**
     * Leaves open unchanged.
     */
    public final void clear() {
        this.forward.clear();
        this.backward.clear();
        this.hasLastChunk = false;
        this.lastEndTime = 0L;
    }

    /**
     * Moves back onto forward every handed-out chunk whose time is at or after basePlaybackTime,
     * then drops the rest. For example, with backward times 0, 10, 20 and a base of 15, chunk 20
     * goes back and the method returns 20; if nothing is queued, the base time is returned.
     */
    public final long getPlaybackTime(long basePlaybackTime) {
        while (!this.backward.isEmpty()) {
            if (basePlaybackTime <= this.backward.peekLast().time) {
                this.forward.addFirst(this.backward.pollLast());
            } else {
                break;
            }
        }
        // can completely clear the backwards queue, as we won't need them now.
        this.backward.clear();
        return (!this.forward.isEmpty()) ? this.forward.peekFirst().time : basePlaybackTime;
    }

    /**
     * Drops chunks that end up wholly before time while keeping the last chunk that starts before
     * it, which can still cover that time. For example, with backward 0, 10, 20 and time 15, chunk
     * 0 is dropped and 10 and 20 are kept.
     */
    public final void discardBefore(long time) {
        var discardedBackwardItems = 0;
        for (final var chunk : this.backward) {
            // if the time of the current chunk is before the given time, discard.
            if (chunk.time < time) {
                ++discardedBackwardItems;
            } else {
                break;
            }
        }
        if (discardedBackwardItems != this.backward.size()) {
            // we can discard the first (discardedBackwardItems - 1)
            for (var i = 0 ; i < discardedBackwardItems - 1; i++) {
                this.backward.pollFirst();
            }
            return;
        }

        // at this point, all the backward items
        // are before the given time.
        var discardedForwardItems = 0;
        for (final var chunk : this.forward) {
            if (chunk.time < time) {
                ++discardedForwardItems;
            } else {
                break;
            }
        }

        // now, we have discardedForwardItems items
        // we have to discard first (discardedForwardItems - 1) items; when every chunk starts
        // before time, the last one is kept, as it can still cover it.
        if (discardedForwardItems == 0) {
            // keep only the last item in the backward queue.
            while (this.backward.size() > 1) {
                this.backward.pollFirst();
            }
        } else {
            this.backward.clear();
            // keep the last item before the given time at the head of the forward queue.
            for (var i = 0 ; i < discardedForwardItems - 1; i++) {
                this.forward.pollFirst();
            }
        }
    }

    @Nullable
    public final MediaChunk nextChunk() {
        var result = this.forward.pollFirst();
        if (null != result) {
            this.backward.addLast(result);
        }
        return result;
    }

    public final void addChunk(@NonNull MediaChunk chunk) {
        this.forward.addLast(chunk);
        // Holds the start time of the newest chunk, not its end.
        this.lastEndTime = chunk.time;
        if (chunk.isLast) {
            this.hasLastChunk = true;
        }
    }

}
