/*
 * Runs the controller against a real ExoPlayer, a MovieView and an ExoMoviePlayer that records the
 * phase and error the controller reports. One test checks that play, pause, volume and seek reach
 * the player and view and that playback errors are mapped. The other checks the timing of the
 * start deadline. The controller stays in a field so @After can release it.
 */
package com.elvovia.ad.internal.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.movie.exoplayer.ExoMoviePlayer;
import com.elvovia.ad.internal.movie.exoplayer.ExoPlayerController;
import com.elvovia.ad.internal.view.MovieView;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerControllerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final ExoMoviePlayer movie = new ExoMoviePlayer();
  private final MovieView view = new MovieView(context);
  private ExoPlayerController controller;

  /**
   * A null delay is passed where the deadline is not under test.
   */
  private ExoPlayerController controller(Long delayMillis) {
    controller = new ExoPlayerController(new ExoPlayer.Builder(context).build(), view, delayMillis, movie);
    return controller;
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @After
  public void release() {
    controller.release();
  }

  @Test
  public void controlsPlayerAndForwardsItsStates() throws Exception {
    ExoPlayerController c = controller(null);
    c.prepare();
    // The player works on its own thread, so each pass sleeps 10 ms of real time, then runs the
    // main looper to deliver callbacks, giving up after 500 passes, about 5 seconds.
    for (int i = 0; i < 500 && movie.phase != ExoMoviePlayer.Phase.ENDED; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(ExoMoviePlayer.Phase.ENDED, movie.phase);
    c.play();
    // Play turns on keep-screen-on for the view, and pause turns it off along with playWhenReady.
    assertTrue(c.player.getPlayWhenReady() && view.getKeepScreenOn());
    c.pause();
    assertFalse(c.player.getPlayWhenReady() || view.getKeepScreenOn());
    c.setVolumeOn(false);
    assertFalse(c.isVolumeOn());
    c.setVolumeOn(true);
    assertTrue(c.isVolumeOn());
    c.seekTo(0);
    assertEquals(0, c.getCurrentPosition());
    c.onPlayerError(new PlaybackException("gone", null, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND));
    assertEquals(ErrorCode.EXO_PLAYER_ERROR_IO_FILE_NOT_FOUND, movie.error.code);
    // A code with no mapping of its own gives the unmapped error code.
    c.onPlayerError(new PlaybackException("odd", null, 7777));
    assertEquals(ErrorCode.EXO_PLAYER_ERROR_UNMAPPED_CODE, movie.error.code);
  }

  @Test
  public void deadlineFiresOnceUnlessCancelledOrRearmed() {
    ExoPlayerController c = controller(1000L);
    c.start();
    // With a 1000 ms deadline there is no error at 900 ms, there is one at 1600 ms, and 3000 ms
    // more brings no second report.
    idle(900);
    assertNull(movie.error);
    idle(700);
    assertEquals(ErrorCode.EXO_PLAYER_DEADLINE_EXCEEDED, movie.error.code);
    movie.error = null;
    idle(3000);
    assertNull(movie.error);

    c.start();
    idle(800);
    // A seek at 800 ms rearms the deadline, so 800 ms later there is still no error; the pause
    // then cancels it.
    c.seekTo(0);
    idle(800);
    assertNull(movie.error);
    c.pause();
    idle(3000);
    assertNull(movie.error);
  }
}
