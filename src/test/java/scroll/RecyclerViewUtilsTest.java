/*
 * Checks RecyclerViewUtils on a real RecyclerView that Robolectric lays out inside an activity.
 * list() builds ten items of one height in a view 250 px tall, so with 100 px items the content is
 * 1000 px and the largest offset is 750. A smooth scroll animates on the main looper, so each one
 * is followed by three seconds of idling before the offset is read. The target tests count which
 * items are fully inside the 250 px window after a direct scrollBy.
 */
package scroll;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import units.LengthUnit;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewUtilsTest {

    /** A vertical list of ten items of the given height in a 100 x 250 px RecyclerView, shown in an activity. */
    private static RecyclerView list(int itemHeight) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Each item fills the width and has the fixed height, which makes every offset
                // easy to predict.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                return new RecyclerView.ViewHolder(item) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // The view is fixed at 100 x 250 px.
        activity.setContentView(rv, new FrameLayout.LayoutParams(100, 250));
        // Runs the pending layout pass, so the children and the layout manager's positions exist
        // before the helpers are used.
        ShadowLooper.idleMainLooper();
        return rv;
    }

    @Test
    public void smoothScrollsToAnAbsolutePositionInDp() {
        RecyclerView rv = list(100);
        DisplayMetrics metrics = new DisplayMetrics();
        // With density 2, 150 dp is 300 px.
        metrics.density = 2f;
        RecyclerViewUtils.smoothScrollBy(rv, 150, LengthUnit.DP, metrics);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(300, RecyclerViewUtils.getScrollOffset(rv));
        // The offset moves from 300 to 120, not to 420: the target is an absolute offset, not a
        // step.
        RecyclerViewUtils.smoothScrollBy(rv, 120, LengthUnit.PX, metrics);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(120, RecyclerViewUtils.getScrollOffset(rv));
    }

    @Test
    public void smoothScrollByExtentReachesTheEnd() {
        RecyclerView rv = list(100);
        // 10 items x 100 px minus the 250 px window gives 750.
        assertEquals(750, RecyclerViewUtils.getScrollExtent(rv));
        RecyclerViewUtils.smoothScrollByExtent(rv, new DisplayMetrics());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(750, RecyclerViewUtils.getScrollOffset(rv));
        assertEquals(10, RecyclerViewUtils.getItemCount(rv));
    }

    @Test
    public void targetIsAFullyVisibleItemAndTheLastOneAtTheEnd() {
        RecyclerView rv = list(100);
        // At offset 50, item 0 is cut off at -50..50, items 1 and 2 sit fully at 50..250, and item
        // 3 is off screen. Both directions are expected to give 1.
        rv.scrollBy(0, 50);
        assertEquals(1, RecyclerViewUtils.findTargetPosition(rv, ScrollDirection.PREVIOUS));
        assertEquals(1, RecyclerViewUtils.findTargetPosition(rv, ScrollDirection.NEXT));
        // scrollBy is clamped at 750, leaving items 8 and 9 fully visible, so NEXT gives the last
        // item, 9.
        rv.scrollBy(0, 1000);
        assertEquals(9, RecyclerViewUtils.findTargetPosition(rv, ScrollDirection.NEXT));
    }

    @Test
    public void withNoFullyVisibleItemTargetFallsBackToTheSameEdges() {
        RecyclerView rv = list(300);
        // Items are 300 px, so at offset 200 item 0 shows -200..100 and item 1 shows 100..400 in a
        // 250 px window. Neither is fully visible, so the targets become the first and second
        // visible items.
        rv.scrollBy(0, 200);
        assertEquals(0, RecyclerViewUtils.findTargetPosition(rv, ScrollDirection.PREVIOUS));
        assertEquals(1, RecyclerViewUtils.findTargetPosition(rv, ScrollDirection.NEXT));
    }

    @Test
    public void withoutALinearLayoutManagerThereIsNoTarget() {
        // No layout manager and no adapter are set, so there is no target and the item count is 0.
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        assertEquals(RecyclerView.NO_POSITION, RecyclerViewUtils.findTargetPosition(rv, ScrollDirection.NEXT));
        assertEquals(0, RecyclerViewUtils.getItemCount(rv));
    }
}
