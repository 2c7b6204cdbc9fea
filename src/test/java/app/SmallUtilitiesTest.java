/*
 * Checks four small utilities on their own: the order and thread of the task executor, stable
 * per-name view ids, which call factory is chosen at the runner's SDK level, and saturating
 * numeric casts.
 */
package app;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.compat.CompatFactory;
import app.numeric.NumericCasts;
import app.task.TaskExecutor;
import app.view.ViewIdRegistry;
import callsimpl.ImplFactory;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilitiesTest {

    @Test
    public void taskExecutorRunsTasksInOrderOnItsThread() throws Exception {
        List<String> runs = new ArrayList<>();
        // There are three tasks, and the latch lets the test wait for the worker thread instead of
        // sleeping.
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            int n = i;
            TaskExecutor.getInstance().execute(() -> {
                runs.add(n + " " + Thread.currentThread().getName());
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // All three tasks ran in submission order on the one thread named TD.TaskExecuteThread,
        // and getInstance returns the same object on every call.
        assertEquals(List.of("0 TD.TaskExecuteThread", "1 TD.TaskExecuteThread", "2 TD.TaskExecuteThread"), runs);
        assertSame(TaskExecutor.getInstance(), TaskExecutor.getInstance());
    }

    @Test
    public void viewIdRegistryGivesOneStableIdPerName() {
        ViewIdRegistry registry = new ViewIdRegistry();
        int title = registry.getViewId("title");
        assertTrue(title > 0);
        assertEquals(title, registry.getViewId("title"));
        assertNotEquals(title, registry.getViewId("body"));
        // A null name gives -1 instead of an id, while a repeat lookup of one name returns the id
        // it got first.
        assertEquals(-1, registry.getViewId(null));
    }

    @Test
    public void compatFactoryUsesTheNewCallFactoryOnApi34AndLater() {
        assertTrue(new CompatFactory().createCallFactory() instanceof ImplFactory);
    }

    @Test
    public void numericCastsSaturateAtTheTargetRange() {
        // Values outside the int range clamp to the nearest end, so Long.MAX_VALUE gives
        // Integer.MAX_VALUE, and in-range values such as -7 pass through unchanged.
        assertEquals(Integer.MAX_VALUE, NumericCasts.clampLongToInt(Long.MAX_VALUE));
        assertEquals(Integer.MIN_VALUE, NumericCasts.clampLongToInt(Long.MIN_VALUE));
        assertEquals(-7, NumericCasts.clampLongToInt(-7L));
        assertEquals(Integer.MAX_VALUE, NumericCasts.clampDoubleToInt(1e12));
        // NaN maps to 0 and negative infinity maps to Long.MIN_VALUE. A finite value such as 3.9
        // is truncated toward zero, giving 3.
        assertEquals(0, NumericCasts.clampFloatToInt(Float.NaN));
        assertEquals(Long.MIN_VALUE, NumericCasts.clampFloatToLong(Float.NEGATIVE_INFINITY));
        assertEquals(3L, NumericCasts.clampDoubleToLong(3.9));
    }
}
