/*
 * Turns a view's raw touches into horizontal nested-scroll signals for its nested-scrolling
 * parent. onTouchEvent records the down point, starts a horizontal nested scroll once a move
 * passes the touch slop and is more horizontal than vertical, and stops it on up or cancel. The
 * scrolling flag carries this state between events. dispatchScroll reports one unconsumed
 * horizontal pixel while scrolling, but only when its flag is true.
 */
package app.scroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class NestedScrollTouchHelper
{
    private float downX;
    private float downY;
    private boolean scrolling;
    private final float touchSlop;
    private final View view;

    private static int getTouchSlop(View view)
    {
        return ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public void dispatchScroll(boolean flag)
    {
        if (scrolling)
        {
            if (scrolling && !flag)
            {
                return;
            }
            // The arguments report 0 consumed pixels and 1 unconsumed horizontal pixel.
            ViewCompat.dispatchNestedScroll(view, 0, 0, 1, 0, null);
        }
    }

    public void reset()
    {
        scrolling = false;
    }

    public void onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        default:
            return;

        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return;

        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(event.getY() - downY);
            // For example, with slop 8 and a down at (100,50), a move to (110,53) gives dx 10 ≥ 8
            // and 10 > 3, so scrolling starts. A move to (105,60) gives dx 5, which is under the
            // slop, so nothing happens.
            if (!scrolling && dx >= touchSlop && dx > dy)
            {
                scrolling = true;
                ViewCompat.startNestedScroll(view, ViewCompat.SCROLL_AXIS_HORIZONTAL);
                return;
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            scrolling = false;
            ViewCompat.stopNestedScroll(view);
            return;
        }
    }

    NestedScrollTouchHelper(View view, float touchSlop)
    {
        this.view = view;
        this.touchSlop = touchSlop;
        // Nested scrolling is enabled here so the start, dispatch and stop calls reach the parent.
        ViewCompat.setNestedScrollingEnabled(view, true);
    }

    public NestedScrollTouchHelper(View view)
    {
        this(view, getTouchSlop(view));
    }

    public NestedScrollTouchHelper(ViewPager viewPager)
    {
        this(viewPager, getTouchSlop(viewPager));
    }
}
