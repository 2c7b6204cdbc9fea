/*
 * Feeds MotionEvents to NestedScrollTouchHelper on a child view whose FrameLayout parent records
 * the nested-scroll start, scroll and stop calls. A mainly horizontal move of 12 px from the down
 * point starts one nested scroll, while a 7 px move does not. dispatchScroll only reaches the
 * parent while that scroll is active, and up or cancel ends it with one stop.
 */
package app.scroll;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollTouchHelperTest {
    private final List<String> calls = new ArrayList<>();
    private final View child;
    private final NestedScrollTouchHelper helper;

    public NestedScrollTouchHelperTest() {
        Context context = RuntimeEnvironment.getApplication();
        // The parent accepts every nested scroll and logs the unconsumed horizontal distance it is
        // passed.
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public boolean onStartNestedScroll(View c, View target, int axes) {
                calls.add("start " + axes);
                return true;
            }

            @Override
            public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                calls.add("scroll " + dxUnconsumed);
            }

            @Override
            public void onStopNestedScroll(View target) {
                calls.add("stop");
            }
        };
        child = new View(context);
        parent.addView(child);
        helper = new NestedScrollTouchHelper(child, 8f);
    }

    private void touch(int action, float x, float y) {
        // obtain takes events from a pool, so each one is recycled once the helper has handled it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        helper.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void horizontalDragPastSlopStartsOneNestedScrollUntilUp() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // This move is 12 px right and 5 px down from the down point, so it is mainly horizontal,
        // and the nested scroll starts on the horizontal axis, 1.
        touch(MotionEvent.ACTION_MOVE, 22, 15);
        touch(MotionEvent.ACTION_MOVE, 40, 15);
        // dispatchScroll(true) reaches the parent as a scroll logged with 1, and
        // dispatchScroll(false) adds nothing. After ACTION_UP the scroll stops, and the later
        // dispatch is dropped.
        helper.dispatchScroll(true);
        helper.dispatchScroll(false);
        touch(MotionEvent.ACTION_UP, 40, 15);
        helper.dispatchScroll(true);
        assertEquals(List.of("start 1", "scroll 1", "stop"), calls);
    }

    @Test
    public void shortOrMostlyVerticalDragsDoNotStart() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // The 7 px horizontal move stays under the threshold. The next move, 12 px right and 20 px
        // down, is mostly vertical, so neither move starts a scroll.
        touch(MotionEvent.ACTION_MOVE, 17, 10);
        touch(MotionEvent.ACTION_MOVE, 22, 30);
        helper.dispatchScroll(true);
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("start") || c.startsWith("scroll")));
    }

    @Test
    public void cancelEndsTheScroll() {
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 20, 0);
        // Cancel stops the scroll just as up does, and the following dispatch sends nothing.
        touch(MotionEvent.ACTION_CANCEL, 20, 0);
        helper.dispatchScroll(true);
        assertEquals(List.of("start 1", "stop"), calls);
    }
}
