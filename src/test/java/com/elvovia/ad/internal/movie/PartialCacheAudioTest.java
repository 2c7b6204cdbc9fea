/*
 * Tests the audio side of the partial-cache player: the controller's pause, one run of the audio
 * runnable from a chosen state, and the queue that hands out chunks by time. The controller shares
 * the cache, whose AudioTrack is the audio output, and the player, which gets status and errors on
 * the main looper.
 */
package com.elvovia.ad.internal.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.movie.partialcache.MediaChunk;
import com.elvovia.ad.internal.movie.partialcache.MovieCache;
import com.elvovia.ad.internal.movie.partialcache.audio.AudioPlaybackController;
import com.elvovia.ad.internal.movie.partialcache.audio.AudioPlaybackRunnable;
import com.elvovia.ad.internal.movie.partialcache.audio.AudioStateHandler;
import com.elvovia.ad.internal.movie.partialcache.audio.ChunkTimeQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartialCacheAudioTest {
  private final PartialCacheMoviePlayer player = new PartialCacheMoviePlayer(Looper.getMainLooper());
  /**
   * A streaming 16-bit mono track at 44100 Hz with a 4096-byte buffer, played and paused directly
   * by the tests.
   */
  private final MovieCache cache = new MovieCache(new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
      AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM));
  private final AudioPlaybackController controller = new AudioPlaybackController(Looper.getMainLooper(), cache, player);

  /**
   * Sets the state field directly and runs one pass of the runnable on the test thread. It then
   * idles the main looper so anything posted to the player arrives before the checks.
   */
  private void runInState(int state) {
    controller.state = state;
    new AudioPlaybackRunnable(controller, new AudioStateHandler(controller)).run();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void pausePausesOutputFromPlayingStates() {
    cache.audioOutput.play();
    controller.state = 5;
    controller.pause(cache);
    // From state 5, pause moves to state 3 and pauses the track; from state 7, the state stays as
    // it was.
    assertEquals(3, controller.state);
    assertEquals(AudioTrack.PLAYSTATE_PAUSED, cache.audioOutput.getPlayState());
    controller.state = 7;
    controller.pause(cache);
    assertEquals(7, controller.state);
  }

  @Test
  public void audioReadyOnlyFromStateThreeAndErrorsReported() {
    runInState(4);
    assertEquals(6, controller.state);
    // From state 4 the run ends in state 6 with neither audio flag set; only the run from state 3
    // sets audioReady.
    assertFalse(player.status.audioPending || player.status.audioReady);
    runInState(3);
    assertEquals(6, controller.state);
    assertTrue(player.status.audioReady);
    assertNull(player.error);
    runInState(0);
    assertEquals(ErrorCode.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_AUDIO_PLAYER_UNCAUGHT_EXCEPTION, player.error.code);
  }

  private static ChunkTimeQueue queue(long... times) {
    ChunkTimeQueue queue = new ChunkTimeQueue();
    for (long time : times) {
      // Each chunk whose time equals the last given time is flagged as last, so a repeated final
      // time would flag more than one chunk.
      queue.addChunk(new MediaChunk(time, time == times[times.length - 1]));
    }
    return queue;
  }

  @Test
  public void queueHandsOutChunksAndRewinds() {
    ChunkTimeQueue queue = queue(0, 10, 20);
    assertTrue(queue.hasLastChunk);
    assertEquals(0, queue.nextChunk().time);
    assertEquals(10, queue.nextChunk().time);
    assertEquals(20, queue.nextChunk().time);
    assertNull(queue.nextChunk());
    // With all chunks handed out, asking for 15 gives 20, and the next chunk is 20 again, so the
    // call rewinds to that chunk.
    assertEquals(20, queue.getPlaybackTime(15));
    assertEquals(20, queue.nextChunk().time);
    queue.clear();
    // An empty queue returns the requested time unchanged.
    assertEquals(7, queue.getPlaybackTime(7));
    assertTrue(queue.open && !queue.hasLastChunk);
  }

  @Test
  public void discardBeforeKeepsLastChunkStartingBeforeTime() {
    ChunkTimeQueue queue = queue(0, 10, 20);
    queue.nextChunk(); queue.nextChunk(); queue.nextChunk();
    queue.discardBefore(15);
    // Of the consumed 0, 10 and 20, discarding before 15 drops 0 and keeps 10, the last chunk
    // starting before 15, along with 20.
    assertEquals(2, queue.backward.size());
    assertEquals(10, queue.backward.peekFirst().time);

    queue = queue(0, 10);
    queue.nextChunk(); queue.nextChunk();
    queue.discardBefore(15);
    assertEquals(1, queue.backward.size());
    assertEquals(10, queue.backward.peekFirst().time);

    queue = queue(0, 10, 30);
    queue.nextChunk();
    queue.discardBefore(15);
    // Here 10 has not been consumed yet, so the consumed 0 is dropped and 10 is still the next
    // chunk.
    assertTrue(queue.backward.isEmpty());
    assertEquals(10, queue.nextChunk().time);
  }
}
