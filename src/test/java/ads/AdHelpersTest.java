/*
 * Robolectric tests for the ad SDK's helpers: AdPolicy values read from remote config or their
 * defaults, the banned-format mask, the free-memory limit and the connectivity monitor. Remote
 * config values are set by putting strings into the active map of the a_2 instance, after setup
 * registers the Firebase app and builds an activity. The IO thread's queue is drained after every
 * test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.adapter.ConnectivityMonitor;
import consent.ConsentConfig;
import consent.ConsentType;
import sdk.AdSdk;
import ads.adapter.HandlerProvider;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    private a_2 remoteConfig;
    private Activity activity;

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        remoteConfig = a_2.l();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void policyTakesFetchedValuesElseDefaults() {
        // 400 is returned while no value is set; a set string is parsed, so "120" gives 120.
        assertEquals(400, AdPolicy.getDepthUserLevel());
        remoteConfig.active.put("DepthUserLevel", "120");
        assertEquals(120, AdPolicy.getDepthUserLevel());
        remoteConfig.active.put("adsdk_ltv_high", "high");
        // A value that is not a number, "high", yields 2.0.
        assertEquals(2.0, AdPolicy.getAdsLtvHigh(), 0);

        remoteConfig.active.put("adsdk_gdpr_style", "Max");
        // The consent style is set in remote config first, and saveGdprTool is called before the
        // consent type is read.
        AdSdk.getInstance().saveGdprTool();
        assertEquals(ConsentType.MAX, ConsentConfig.getConsentType());
    }

    @Test
    public void formatIsBannedOnlyWhenAllItsBitsAreInTheMask() {
        assertFalse(AdPolicy.isFormatBanned(4));
        // The mask 6 is binary 110: formats 4 (100) and 6 (110) have all their bits in it, so they
        // are banned, while 1 (001) and 5 (101) do not.
        remoteConfig.active.put("adsdk_events_banned_ad_formats", "6");
        assertTrue(AdPolicy.isFormatBanned(4));
        assertTrue(AdPolicy.isFormatBanned(6));
        assertFalse(AdPolicy.isFormatBanned(1));
        assertFalse(AdPolicy.isFormatBanned(5));
    }

    @Test
    public void memoryLimitIsNeverReachedAtMinusOneElseAgainstFreeMemory() {
        AdSdk.getInstance().initialize(activity, null);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // With 500 MB free, a banner limit of 400 is not reached and 600 is; the limit is kept per
        // format, so rewarded, which has none set, is not reached.
        memoryInfo.availMem = 500L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        assertFalse(AdPolicy.isMemoryLimitReached("banner"));
        remoteConfig.active.put("adsdk_memory_limit_banner", "400");
        assertFalse(AdPolicy.isMemoryLimitReached("banner"));
        remoteConfig.active.put("adsdk_memory_limit_banner", "600");
        assertTrue(AdPolicy.isMemoryLimitReached("banner"));
        assertFalse(AdPolicy.isMemoryLimitReached("rewarded"));
    }

    @Test
    public void connectivityListenerHearsTheFirstStateThenChangesOnly() {
        List<Boolean> heard = new ArrayList<>();
        new ConnectivityMonitor(activity).register(heard::add);
        // The broadcasts report online, online again, then offline; the repeat is not heard, so
        // the listener gets true and then false.
        for (boolean offline : new boolean[] {false, false, true}) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, offline));
            // Idling the main looper delivers each broadcast before the next one is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(true, false), heard);
    }
}
