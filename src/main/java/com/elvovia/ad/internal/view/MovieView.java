package com.elvovia.ad.internal.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a movie plays in; it keeps the screen on while the movie plays.
 */
public class MovieView extends FrameLayout {
    public MovieView(Context context) {
        super(context);
    }

    public void onPlay() {
        // The flag only keeps the screen on while this view is in a visible window. onPause clears
        // it.
        setKeepScreenOn(true);
    }

    public void onPause() {
        setKeepScreenOn(false);
    }

    /**
     * The frame shown changes with the position, so the view is redrawn.
     */
    public void onSeek() {
        invalidate();
    }
}
