package app.scroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Turns a horizontal drag past the touch slop into a horizontal nested scroll on the wrapped view.
 */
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
        boolean flag1 = scrolling;
        if (flag1)
        {
            // Dispatches only while scrolling and flag is true, reporting 1 px of unconsumed
            // horizontal scroll.
            if (flag1 && !flag)
            {
                return;
            }
            ViewCompat.dispatchNestedScroll(view, 0, 0, 1, 0, null);
        }
    }

    public void reset()
    {
        scrolling = false;
    }

    public void onTouchEvent(MotionEvent motionevent)
    {
        // getAction is not masked, so pointer-down and pointer-up events fall through to default
        // and are ignored.
        switch (motionevent.getAction())
        {
        default:
            return;

        case 0: // '\0'
            downX = motionevent.getX();
            downY = motionevent.getY();
            return;

        case 2: // '\002'
            float f = Math.abs(motionevent.getX() - downX);
            float f1 = Math.abs(motionevent.getY() - downY);
            // Starts once per gesture, only when horizontal travel reaches the slop and exceeds
            // vertical travel. For example, dx 12 and dy 5 with slop 8 starts a scroll.
            if (!scrolling && f >= touchSlop && f > f1)
            {
                scrolling = true;
                // Axis 1 is SCROLL_AXIS_HORIZONTAL.
                ViewCompat.startNestedScroll(view, 1);
                return;
            }
            break;

        case 3: // '\003'
        // Up or cancel ends the gesture so the next move can start a new scroll.
        case 1: // '\001'
            scrolling = false;
            ViewCompat.stopNestedScroll(view);
            return;
        }
    }

    NestedScrollTouchHelper(View view1, float f)
    {
        view = view1;
        touchSlop = f;
        ViewCompat.setNestedScrollingEnabled(view1, true);
    }

    public NestedScrollTouchHelper(View view1)
    {
        this(view1, getTouchSlop(view1));
    }

    public NestedScrollTouchHelper(ViewPager viewpager)
    {
        this(viewpager, getTouchSlop(viewpager));
    }
}
