/*
 * Checks AdInstance through an anonymous subclass whose performLoad records each placement it
 * receives and whose isReady always answers false. The first test shows that the first load is
 * held until the main looper runs, and that later loads then go straight through. The second test
 * checks the failure text and its interval suffix.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInstanceTest {
    private final List<String> loads = new ArrayList<>();
    private AdInstance ad;

    @Before
    public void setUp() {
        // Clears the static wrapper instance so each test starts with the SDK not yet up and has
        // to wait for it.
        AppLovinSdkWrapper.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationPrefs.setMediationType(activity, 0);
        ad = new AdInstance(activity, "unit") {
            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void performLoad(String placement) {
                loads.add(placement);
            }
        };
    }

    @Test
    public void loadWaitsForTheSdkThenRunsWithItsPlacement() {
        ad.loadWithTag("menu");
        assertTrue(loads.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("menu"), loads);

        // Once the deferred load has run, a second load runs at once, and load() with no tag
        // passes a null placement.
        ad.load();
        assertEquals(Arrays.asList("menu", null), loads);
    }

    @Test
    public void failureTextCarriesStatusAndIntervalUntilASuccess() {
        assertEquals("Ad Not Ready, Reason: Ad is idle", ad.buildFailureMessage("Ad Not Ready"));
        // A second failure message in a row gains a failed interval in whole digits.
        assertTrue(ad.buildFailureMessage("Ad Not Ready")
                .matches("Ad Not Ready, Reason: Ad is idle, Failed interval: \\d+"));
        // A result with a null second argument counts as the success that clears the interval
        // again.
        ad.onAdResult("menu", null);
        assertEquals("Ad Not Ready, Reason: Ad is idle", ad.buildFailureMessage("Ad Not Ready"));
    }
}
