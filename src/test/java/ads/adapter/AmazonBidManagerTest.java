/*
 * Checks AmazonBidManager's bidding for each ad format. setUp clears the registration and the
 * manager's initialized flag. The first test initializes, prepares the three slots and expects one
 * successful response per format, each on its own slot. The second test skips setup and expects
 * the slot preparation to fail and a bid to fail after a 100 ms recheck.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdResponse;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonBidManagerTest {
    private Activity activity;
    private final List<Object> results = new ArrayList<>();
    private final AmazonBidManager.BidCallback callback = new AmazonBidManager.BidCallback() {
        @Override
        public void onSuccess(DTBAdResponse adResponse) {
            results.add(adResponse);
        }

        @Override
        public void onFailure(AdError adError) {
            results.add(adError == null ? "failure" : adError.getMessage());
        }
    };

    @Before
    public void setUp() throws Exception {
        // Reflection clears AdRegistration's static instance, so every test starts unregistered.
        Field registration = AdRegistration.class.getDeclaredField("instance");
        registration.setAccessible(true);
        registration.set(null, null);
        AmazonBidManager.initialized = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the slot of the first ad in a successful response; the cast throws if that result was
     * a failure.
     */
    private String slotOf(int index) {
        return ((DTBAdResponse) results.get(index)).getDTBAds().get(0).getSlotUUID();
    }

    @Test
    public void eachFormatBidsOnItsManifestSlot() {
        AmazonBidManager.initialize(activity);
        assertTrue(AmazonBidManager.prepareBannerSlot(activity));
        assertTrue(AmazonBidManager.prepareInterstitialSlot(activity));
        assertTrue(AmazonBidManager.prepareRewardedSlot(activity));

        AmazonBidManager.loadBannerAd(activity, callback);
        AmazonBidManager.loadInterstitialAd(activity, callback);
        AmazonBidManager.loadRewardedAd(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();

        // Each load answers exactly once, in the order of the calls, after the looper has run.
        assertEquals(3, results.size());
        assertEquals("sugar-aps-banner", slotOf(0));
        assertEquals("sugar-aps-interstitial", slotOf(1));
        assertEquals("sugar-aps-rewarded", slotOf(2));
    }

    @Test
    public void withoutSetupSlotsAreOffAndABidFailsAfterTheRecheck() {
        // Without initialize, the slot is not prepared.
        assertFalse(AmazonBidManager.prepareBannerSlot(activity));

        AmazonBidManager.loadRewardedAd(activity, callback);
        // The failure comes exactly 100 ms after the load: nothing at 99 ms, then one result 1 ms
        // later. A null AdError is recorded as "failure".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, results.size());
        assertEquals("failure", results.get(0));
    }
}
