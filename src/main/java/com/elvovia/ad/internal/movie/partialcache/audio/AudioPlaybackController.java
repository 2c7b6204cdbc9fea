/*
 * Holds the audio side's integer state, its MovieCache and a listener, and pauses audio output on
 * request. pause reads the state through StateOrdinal.of: values 3, 4 and 5 pause the passed
 * cache's audioOutput and move the state to 3, values 1 and 7 keep the state they had, and any
 * other value is left alone.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.StateOrdinal;
import com.elvovia.ad.internal.movie.partialcache.MovieCache;

public final class AudioPlaybackController implements AudioPlayer.Controller {
    @NonNull
    public final Handler handler;
    @NonNull
    public final MovieCache cache;
    @NonNull
    public final Listener listener;
    @NonNull
    public int state = 1;

    public AudioPlaybackController(@NonNull Looper looper, @NonNull MovieCache cache, @NonNull Listener listener) {
        this.handler = new Handler(looper);
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public final void pause(MovieCache cache) {
        switch (StateOrdinal.of(this.state)) {
            case 1:
                this.state = 1;
                break;
            case 7:
                this.state = 7;
                break;
            case 3:
            case 4:
            case 5:
                cache.audioOutput.pause();
                this.state = 3;
                break;
        }
    }


    public interface Listener {

    }
}
