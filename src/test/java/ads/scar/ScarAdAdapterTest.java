/*
 * Drives ScarAdAdapter under Robolectric and checks the order in which signal callbacks, listener
 * callbacks and host error reports arrive. Each callback appends a tagged string to one shared
 * list, and the error reporter given to the adapter appends "error <placement>: <message>", so a
 * single list records every path. Load and signal callbacks come through the main looper, so each
 * test calls idle() before it asserts. A report made during the call itself therefore lands in the
 * list ahead of the queued callbacks.
 */
package ads.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;
import adrequest.ScarAdRequestInfo;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i;
import formats.AdFormatType2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import signals.SignalCallback;

@RunWith(RobolectricTestRunner.class)
public class ScarAdAdapterTest {
  /**
   * Every callback below writes to this list, and the assertions compare its exact order.
   */
  private final List<String> events = new ArrayList<>();
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * The lambda is the host error sink, and each report becomes one "error placement: message"
   * entry.
   */
  private final ScarAdAdapter adapter =
      new ScarAdAdapter((placement, message) -> events.add("error " + placement + ": " + message), "unit-1");
  private final SignalCallback signalCallback =
      new SignalCallback() {
        @Override
        public void onSuccess(String adUnitId) {
          events.add("signal " + adUnitId);
        }

        @Override
        public void onFailure(String error) {
          events.add("signal failed: " + error);
        }
      };
  private final h_2 interstitialListener =
      new h_2() {
        @Override
        public void onAdLoaded() {
          events.add("interstitial loaded");
        }

        @Override
        public void onAdOpened() {
          events.add("interstitial opened");
        }

        @Override
        public void onAdClosed() {
          events.add("interstitial closed");
        }
      };

  /**
   * Runs the tasks queued on the main looper, which is where the signal and load callbacks arrive
   * in these tests.
   */
  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void signalsForTwoFormatsLandUnderTheirKeys() {
    a_2 signals = new a_2();
    adapter.getSignals(activity, signals, signalCallback, AdFormatType2.INTERSTITIAL, AdFormatType2.REWARDED);
    idle();
    // The signals come back in the order the formats were passed, and each reports its format's
    // key as the id.
    assertEquals(List.of("signal interstitial", "signal rewarded"), events);
    // Each stored signal starts with its own key and a colon, so the two entries cannot have been
    // swapped.
    assertTrue(signals.get("interstitial").startsWith("interstitial:"));
    assertTrue(signals.get("rewarded").startsWith("rewarded:"));
  }

  @Test
  public void eachFormatLoadsAndShowsThroughItsKeptLoader() {
    RelativeLayout bannerRoot = new RelativeLayout(activity);
    adapter.c(activity, new ScarAdRequestInfo("video"), interstitialListener);
    adapter.f(
        activity,
        new ScarAdRequestInfo("rewardedVideo"),
        new i() {
          @Override
          public void onAdLoaded() {
            events.add("rewarded loaded");
          }

          @Override
          public void onAdOpened() {
            events.add("rewarded opened");
          }

          @Override
          public void onUserEarnedReward() {
            events.add("reward");
          }

          @Override
          public void onAdClosed() {
            events.add("rewarded closed");
          }
        });
    adapter.e(activity, bannerRoot, new ScarAdRequestInfo("banner"), 320, 50, () -> events.add("banner loaded"));
    idle();
    // The callbacks arrive in request order, and the banner request also puts an AdView in as the
    // first child of the given root.
    assertEquals(List.of("interstitial loaded", "rewarded loaded", "banner loaded"), events);
    assertTrue(bannerRoot.getChildAt(0) instanceof AdView);

    // The list is cleared so that the show phase is checked on its own.
    events.clear();
    adapter.show(activity, "video");
    adapter.show(activity, "rewardedVideo");
    adapter.show(activity, "banner");
    idle();
    // The banner show reports its error during the call, ahead of the queued callbacks, so it
    // comes first even though it was called last. The interstitial and rewarded ads each open, the
    // rewarded one grants its reward, and both close.
    assertEquals(
        List.of(
            "error banner: No ad loaded for placement banner",
            "interstitial opened",
            "interstitial closed",
            "rewarded opened",
            "reward",
            "rewarded closed"),
        events);
  }

  @Test
  public void failuresReachTheHost() {
    // Makes the next query fail with "no network". That message reaches onFailure and is also
    // stored on the signals object.
    QueryInfo.failNext("no network");
    a_2 signals = new a_2();
    adapter.getSignals(activity, signals, signalCallback, AdFormatType2.BANNER);
    adapter.c(activity, new ScarAdRequestInfo("video"), interstitialListener);
    // Shown before its load has finished: nothing is kept for the placement yet.
    adapter.show(activity, "video");
    idle();
    // The error from the early show comes first, then the queued signal failure. The load
    // requested before the show still finishes afterwards.
    assertEquals(
        List.of("error video: No ad loaded for placement video", "signal failed: no network", "interstitial loaded"),
        events);
    assertEquals("no network", signals.getError());
  }
}
