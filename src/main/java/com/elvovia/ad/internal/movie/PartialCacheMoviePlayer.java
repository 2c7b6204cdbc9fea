package com.elvovia.ad.internal.movie;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.movie.partialcache.audio.AudioPlaybackController;

/**
 * The movie player that plays from a partially cached movie. Its tasks run on its looper.
 */
public class PartialCacheMoviePlayer implements AudioPlaybackController.Listener {
    /**
     * What the player is still waiting for.
     */
    public static final class Status {
        /**
         * A new player starts with audio pending and not yet ready.
         */
        public boolean audioPending = true;
        public boolean audioReady = false;
    }

    @NonNull
    public final Status status = new Status();
    @NonNull
    public final Handler handler;
    @Nullable
    public ErrorInfo error;

    public PartialCacheMoviePlayer(@NonNull Looper looper) {
        // Tasks posted through this handler run one at a time on the given looper's thread.
        this.handler = new Handler(looper);
    }

    public void post(@NonNull Runnable task) {
        this.handler.post(task);
    }

    public void onAudioReady() {
        this.status.audioReady = true;
    }

    public void onError(@NonNull ErrorInfo error) {
        // A later error replaces an earlier one, so only the last one is kept.
        this.error = error;
    }
}
