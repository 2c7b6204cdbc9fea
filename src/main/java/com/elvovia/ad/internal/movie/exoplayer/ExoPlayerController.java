/*
 * Wraps an ExoPlayer behind the PlayerControl interface and listens to its events, turning
 * playback state changes and errors into calls on an ExoMoviePlayer listener. play, pause, start,
 * seekTo and release reach the player through SpecialsBridge, while volume and prepare call it
 * directly; pause, play and seekTo also notify the MovieView. When delayMillis is set, start and
 * seekTo arm a Deadline that is polled every 500 ms on a main-thread handler and reports
 * EXO_PLAYER_DEADLINE_EXCEEDED once it has passed. The pending field holds the one armed Deadline,
 * and pause, play, start, seekTo and release each cancel it before going on.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.view.MovieView;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.List;

/**
 * The listener must be an ExoMoviePlayer at runtime, because every callback that reports to it
 * casts it to that type.
 */
public final class ExoPlayerController implements PlayerControl, Player.Listener {

    @NonNull
    public final ExoPlayer player;
    /**
     * Bound to the main looper, so every deadline poll after the first runs on the main thread,
     * whichever thread armed it.
     */
    @NonNull
    public final Handler handler;
    @NonNull
    public final MovieView view;
    /**
     * Time allowed after start or seekTo before the deadline error is reported; null turns the
     * deadline off entirely.
     */
    @Nullable
    public final Long delayMillis;
    @NonNull
    public final PlayerEventListener listener;
    /**
     * The Deadline being polled, or null; the object itself is the token of its posted messages,
     * so removeCallbacksAndMessages(pending) cancels its polls and nothing else.
     */
    @Nullable
    public Deadline pending;

    public ExoPlayerController(
            @NonNull ExoPlayer player,
            @NonNull MovieView view,
            @Nullable Long delayMillis,
            @NonNull PlayerEventListener listener) {
        this.player = player;
        // From here on the controller gets the player's events through the Player.Listener
        // overrides below.
        this.player.addListener(this);
        this.handler = new Handler(Looper.getMainLooper());
        this.view = view;
        this.delayMillis = delayMillis;
        this.listener = listener;
        this.pending = null;
    }

    /**
     * Moves the player out of STATE_IDLE so it can load media; no deadline is armed here.
     */
    public final void prepare() {
        this.player.prepare();
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Buffering, ready and ended each map to one listener call; STATE_IDLE and any other value
        // reach the default branch, which makes no listener call.
        switch (state) {
            case Player.STATE_BUFFERING:
                ((ExoMoviePlayer) this.listener).onBuffering();
                break;
            case Player.STATE_READY:
                ((ExoMoviePlayer) this.listener).onReady();
                break;
            case Player.STATE_ENDED:
                ((ExoMoviePlayer) this.listener).onEnded();
                break;
            case Player.STATE_IDLE:
            default:
                String.format("onPlaybackStateChanged: %d", state);
                break;
        }
    }

    @Override
    public final void onPlayerError(@NonNull PlaybackException error) {
        // map the ExoPlayer error code to an ErrorCode value
        final ErrorCode e;
        // Each listed code maps to the ErrorCode with the same suffix, for example
        // ERROR_CODE_TIMEOUT to EXO_PLAYER_ERROR_TIMEOUT, and the original exception travels with
        // it in the ErrorInfo.
        switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_UNSPECIFIED:
                e = ErrorCode.EXO_PLAYER_ERROR_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_REMOTE_ERROR:
                e = ErrorCode.EXO_PLAYER_ERROR_REMOTE_ERROR;
                break;
            case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW:
                e = ErrorCode.EXO_PLAYER_ERROR_BEHIND_LIVE_WINDOW;
                break;
            case PlaybackException.ERROR_CODE_TIMEOUT:
                e = ErrorCode.EXO_PLAYER_ERROR_TIMEOUT;
                break;
            case PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK:
                e = ErrorCode.EXO_PLAYER_ERROR_FAILED_RUNTIME_CHECK;
                break;
            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_NETWORK_CONNECTION_FAILED;
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_NETWORK_CONNECTION_TIMEOUT;
                break;
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_INVALID_HTTP_CONTENT_TYPE;
                break;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_BAD_HTTP_STATUS;
                break;
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_FILE_NOT_FOUND;
                break;
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_NO_PERMISSION;
                break;
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_CLEARTEXT_NOT_PERMITTED;
                break;
            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                e = ErrorCode.EXO_PLAYER_ERROR_IO_READ_POSITION_OUT_OF_RANGE;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                e = ErrorCode.EXO_PLAYER_ERROR_PARSING_CONTAINER_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                e = ErrorCode.EXO_PLAYER_ERROR_PARSING_MANIFEST_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                e = ErrorCode.EXO_PLAYER_ERROR_PARSING_CONTAINER_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                e = ErrorCode.EXO_PLAYER_ERROR_PARSING_MANIFEST_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                e = ErrorCode.EXO_PLAYER_ERROR_DECODER_INIT_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                e = ErrorCode.EXO_PLAYER_ERROR_DECODER_QUERY_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
                e = ErrorCode.EXO_PLAYER_ERROR_DECODING_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                e = ErrorCode.EXO_PLAYER_ERROR_DECODING_FORMAT_EXCEEDS_CAPABILITIES;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                e = ErrorCode.EXO_PLAYER_ERROR_DECODING_FORMAT_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                e = ErrorCode.EXO_PLAYER_ERROR_AUDIO_TRACK_INIT_FAILED;
                break;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                e = ErrorCode.EXO_PLAYER_ERROR_AUDIO_TRACK_WRITE_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_SCHEME_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_PROVISIONING_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_CONTENT_ERROR;
                break;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_LICENSE_ACQUISITION_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_DISALLOWED_OPERATION;
                break;
            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_SYSTEM_ERROR;
                break;
            case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_DEVICE_REVOKED;
                break;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                e = ErrorCode.EXO_PLAYER_ERROR_DRM_LICENSE_EXPIRED;
                break;
            // Any code without its own case becomes EXO_PLAYER_ERROR_UNMAPPED_CODE, so an error is
            // still reported to the listener.
            default:
                e = ErrorCode.EXO_PLAYER_ERROR_UNMAPPED_CODE;
                break;
        }
        ((ExoMoviePlayer) this.listener).onError(new ErrorInfo(e, error));
    }

    @Override
    public final void pause() {
        // Cancelled so the deadline cannot fire while paused; pause does not arm a new one, so
        // only a later start or seekTo does.
        if (null != this.pending) {
            this.handler.removeCallbacksAndMessages(this.pending);
            this.pending = null;
        }
        SpecialsBridge.ExoPlayerPause(this.player);
        // The view is told after the player call has been made.
        this.view.onPause();
    }

    @Override
    public final void play() {
        // Unlike start, play only cancels the deadline and never arms a new one.
        if (null != this.pending) {
            this.handler.removeCallbacksAndMessages(this.pending);
            this.pending = null;
        }
        SpecialsBridge.ExoPlayerPlay(this.player);
        this.view.onPlay();
    }

    @Override
    public final void setVolumeOn(boolean volumeOn) {
        if (volumeOn) {
            // Only the two fixed levels are ever set here: full volume or silence.
            this.player.setVolume(1.0f);
        } else {
            this.player.setVolume(0.0f);
        }
    }

    @Override
    public final boolean isVolumeOn() {
        // Any positive level counts as on, including one set on the player by other code.
        return this.player.getVolume() > 0.0f;
    }

    @Override
    public final void seekTo(int position) {
        // The seek is issued before the deadline is re-armed, so the new deadline is timed from
        // after the seek call returns.
        SpecialsBridge.ExoPlayerSeekTo(this.player, position);
        this.view.onSeek();

        // Drops the previous deadline so that at most one is polled at a time.
        if (null != this.pending) {
            this.handler.removeCallbacksAndMessages(this.pending);
            this.pending = null;
        }
        if (null != this.delayMillis) {
            // For example, with delayMillis 3000 and an uptime of 20000 the deadline is 23000.
            final long at = SystemClock.uptimeMillis() + delayMillis;
            // schedule a check that reports an error once the deadline has passed
            this.pending = new Deadline(at);
            // The first check runs at once on the calling thread; later checks are posted to the
            // main-thread handler.
            checkDeadline(this.pending);
        }
    }

    /**
     * Holds an absolute deadline; a new instance is made each time one is armed, so cancelling an
     * old token never removes the polls of a newer one.
     */
    public static final class Deadline {
        /**
         * A SystemClock.uptimeMillis value, a clock that does not advance while the device is in
         * deep sleep.
         */
        public final long atMillis;

        public Deadline(long atMillis) {
            this.atMillis = atMillis;
        }
    }

    /**
     * The comparison is strict, so a check made exactly at atMillis still re-polls. With atMillis
     * 23000 and a first check at 20000, checks run at about 20000, 20500 and so on up to 23000,
     * and the one near 23500 reports the error. After reporting it posts nothing more, so polling
     * stops. A negative delayMillis puts the deadline in the past, so the first check reports at
     * once.
     */
    public final void checkDeadline(@NonNull final Deadline deadline) {
        if (SystemClock.uptimeMillis() > deadline.atMillis) {
            ((ExoMoviePlayer) this.listener).onError(new ErrorInfo(ErrorCode.EXO_PLAYER_DEADLINE_EXCEEDED));
        } else {
            // The Deadline is passed as the token so removeCallbacksAndMessages can cancel this
            // poll. The 500 ms is counted from this check, so the error comes up to about 500 ms
            // after the deadline.
            this.handler.postAtTime(() -> this.recheckDeadline(deadline), deadline, SystemClock.uptimeMillis() + 500);
        }
    }

    /**
     * Target of the posted lambda; it simply runs the same check again with the same Deadline.
     */
    private void recheckDeadline(Deadline deadline) {
        this.checkDeadline(deadline);
    }

    /**
     * Plays first, then cancels any old deadline and arms a fresh one from the current uptime;
     * unlike play and seekTo it does not notify the view.
     */
    @Override
    public final void start() {
        SpecialsBridge.ExoPlayerPlay(this.player);
        if (null != this.pending) {
            this.handler.removeCallbacksAndMessages(this.pending);
            this.pending = null;
        }
        if (null != this.delayMillis) {
            final long at = SystemClock.uptimeMillis() + delayMillis;
            // schedule a check that reports an error once the deadline has passed
            this.pending = new Deadline(at);
            checkDeadline(this.pending);
        }
    }

    public final int getCurrentPosition() {
        // The long position is narrowed to int by a plain cast, so the result is only exact while
        // the position in milliseconds fits in an int.
        return (int) this.player.getCurrentPosition();
    }

    /**
     * This override and the ones after it, up to release, each only call the Player.Listener
     * default, so none of these events reaches the listener or the view.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onPositionDiscontinuity(
            Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    @Deprecated
    @UnstableApi
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPlaylistMetadataChanged(@NonNull MediaMetadata playlistMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata);
    }

    @Override
    @Deprecated
    @UnstableApi
    public void onCues(@NonNull List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onCues(@NonNull CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @UnstableApi
    @Override
    public void onMetadata(@NonNull Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onTrackSelectionParametersChanged(
            @NonNull TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onAvailableCommandsChanged(@NonNull Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    @UnstableApi
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAudioAttributesChanged(@NonNull AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    @Deprecated
    @UnstableApi
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    @Deprecated
    @UnstableApi
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    /**
     * Cancels the polls first, so no deadline error is reported for this controller once release
     * has run.
     */
    public final void release() {
        if (null != this.pending) {
            this.handler.removeCallbacksAndMessages(this.pending);
            this.pending = null;
        }

        SpecialsBridge.ExoPlayerRelease(this.player);
    }
}
