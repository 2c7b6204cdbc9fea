package com.elvovia.ad.internal.movie.partialcache;

import android.media.AudioTrack;

import androidx.annotation.NonNull;

/**
 * What the partial-cache player plays from; the audio goes out through audioOutput.
 */
public final class MovieCache {
    @NonNull
    public final AudioTrack audioOutput;

    public MovieCache(@NonNull AudioTrack audioOutput) {
        // The track is kept as given. This class neither starts nor releases it.
        this.audioOutput = audioOutput;
    }
}
