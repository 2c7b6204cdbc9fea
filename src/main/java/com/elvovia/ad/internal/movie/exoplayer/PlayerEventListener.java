package com.elvovia.ad.internal.movie.exoplayer;

/**
 * Receives a player controller's events.
 */
public interface PlayerEventListener {
}
