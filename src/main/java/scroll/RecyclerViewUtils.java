package scroll;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import display.DimensionConverter;

import errors.UnhandledCaseException;

import units.LengthUnit;

/**
 * Scrolling helpers for a {@link RecyclerView} laid out by a {@link LinearLayoutManager}.
 */
public abstract class RecyclerViewUtils {

    /**
     * Returns the completely visible item position for the given direction, falling back to the first or last
     * visible position when no item is completely visible.
     *
     * @param container The RecyclerView to inspect.
     * @param direction The scroll direction that selects the edge anchored on.
     * @return The position, or {@code -1} when the RecyclerView has no {@link LinearLayoutManager}.
     */
    public static final int findTargetPosition(RecyclerView container, ScrollDirection direction) {
        return resolveTargetPosition(container, direction);
    }

    /**
     * Returns the item count of the layout manager, or 0 when there is no layout manager.
     *
     * @param container The RecyclerView to inspect.
     */
    public static final int getItemCount(RecyclerView container) {
        return getItemCountOf(container);
    }

    /**
     * Returns the current pixel scroll offset along the scroll axis.
     *
     * Uses the horizontal offset for a horizontal {@link LinearLayoutManager} and the vertical offset otherwise.
     *
     * @param container The RecyclerView to inspect.
     */
    public static final int getScrollOffset(RecyclerView container) {
        return computeScrollOffset(container);
    }

    /**
     * Returns the largest scroll offset along the scroll axis: the scroll range minus the view size, plus the
     * padding on that axis.
     *
     * @param container The RecyclerView to inspect.
     */
    public static final int getScrollExtent(RecyclerView container) {
        return computeScrollExtent(container);
    }

    /**
     * Smoothly scrolls the RecyclerView to the absolute scroll position {@code offset} along the scroll axis.
     *
     * Does nothing when the layout manager is not a {@link LinearLayoutManager} or its orientation is neither
     * horizontal nor vertical.
     *
     * @param container The RecyclerView to scroll.
     * @param offset The absolute scroll position, in {@code unit}.
     * @param unit The unit the offset is given in.
     * @param metrics Display metrics used to convert {@code unit} to pixels; unused when {@code unit} is already pixels.
     */
    public static final void smoothScrollBy(RecyclerView container, int offset, LengthUnit unit, DisplayMetrics metrics) {
        smoothScrollByUnit(container, offset, unit, metrics);
    }

    /**
     * Smoothly scrolls the RecyclerView to the end of its content along the scroll orientation.
     *
     * @param container The RecyclerView to scroll.
     * @param metrics Display metrics passed on to the unit conversion.
     */
    public static final void smoothScrollByExtent(RecyclerView container, DisplayMetrics metrics) {
        smoothScrollByExtentPx(container, metrics);
    }

    /**
     * Returns whether the view can scroll forward along its orientation axis.
     *
     * For a horizontal layout this asks {@code canScrollHorizontally(1)}; for vertical it asks
     * {@code canScrollVertically(1)}. Returns {@code false} when the layout manager is absent or its orientation is
     * neither horizontal nor vertical.
     *
     * @param container The RecyclerView to inspect.
     */
    private static final boolean canScrollNext(RecyclerView container) {
        LinearLayoutManager lm = getLinearLayoutManager(container);
        if (lm == null) {
            return false;
        }
        switch (lm.getOrientation()) {
            case LinearLayoutManager.HORIZONTAL:
                return container.canScrollHorizontally(1);
            case LinearLayoutManager.VERTICAL:
                return container.canScrollVertically(1);
            default:
                return false;
        }
    }

    /**
     * Returns the position of a completely visible item for the given direction.
     *
     * For {@link ScrollDirection#PREVIOUS} the first completely visible position is used; for
     * {@link ScrollDirection#NEXT} the first completely visible position is used while the view can still scroll
     * forward, and the last completely visible position otherwise.
     *
     * Returns {@code -1} when the layout manager is not a {@link LinearLayoutManager}.
     *
     * @param container The RecyclerView to inspect.
     * @param direction The scroll direction, which selects the visibility edge anchored on.
     */
    private static final int findFullyVisiblePosition(RecyclerView container, ScrollDirection direction) {
        LinearLayoutManager lm = getLinearLayoutManager(container);
        if (lm == null) {
            return RecyclerView.NO_POSITION;
        }
        switch (direction) {
            case PREVIOUS:
                return lm.findFirstCompletelyVisibleItemPosition();
            case NEXT:
                // While more content lies ahead, anchor on the first fully visible item. At the
                // end of the content, anchor on the last one, so the final item can still be
                // reached.
                boolean canScrollForward = canScrollNext(container);
                if (canScrollForward) {
                    return lm.findFirstCompletelyVisibleItemPosition();
                } else {
                    return lm.findLastCompletelyVisibleItemPosition();
                }
            default:
                // Reached only if a constant is added to ScrollDirection without a case here.
                throw new UnhandledCaseException();
        }
    }

    /**
     * Resolves the target scroll position for the given direction.
     *
     * Returns the result of {@link #findFullyVisiblePosition} when that is a valid position; otherwise falls back to
     * {@link #findEdgePosition} when the layout manager is a {@link LinearLayoutManager}; otherwise returns
     * {@code -1}.
     *
     * @param container The RecyclerView to inspect.
     * @param direction The scroll direction, which drives both branches.
     */
    private static final int resolveTargetPosition(RecyclerView container, ScrollDirection direction) {
        int fullyVisiblePosition = findFullyVisiblePosition(container, direction);
        // A fully visible item wins. NO_POSITION means no item fits completely, such as one item
        // taller than the viewport, so fall back to partly visible edges.
        if (fullyVisiblePosition != RecyclerView.NO_POSITION) {
            return fullyVisiblePosition;
        } else {
            LinearLayoutManager linearLayoutManager = getLinearLayoutManager(container);
            // The layout manager is looked up again because findFullyVisiblePosition also returns
            // NO_POSITION when there is no linear layout manager. In that case NO_POSITION is
            // passed through.
            return linearLayoutManager != null ? findEdgePosition(linearLayoutManager, direction) : RecyclerView.NO_POSITION;
        }
    }

    /**
     * Returns the item count of the layout manager, or 0 when there is none.
     *
     * @param container The RecyclerView to inspect.
     */
    private static final int getItemCountOf(RecyclerView container) {
        RecyclerView.LayoutManager lm = container.getLayoutManager();
        // No layout manager counts as an empty list, so callers need no null check.
        return lm == null ? 0 : lm.getItemCount();
    }

    /**
     * Returns this container's current layout manager as a {@link LinearLayoutManager}, or {@code null} when it has
     * none or is not a linear layout manager.
     *
     * @param container The RecyclerView to inspect.
     */
    private static final LinearLayoutManager getLinearLayoutManager(RecyclerView container) {
        RecyclerView.LayoutManager lm = container.getLayoutManager();
        // Grid layout managers extend LinearLayoutManager and pass this check. Any other layout
        // manager type yields null.
        return lm instanceof LinearLayoutManager ? (LinearLayoutManager) lm : null;
    }

    /**
     * Returns the content scroll offset along this container's scroll orientation.
     *
     * @param container The RecyclerView to inspect.
     */
    private static final int computeScrollOffset(RecyclerView container) {
        LinearLayoutManager lm = getLinearLayoutManager(container);
        // Any layout that is not a horizontal linear one, including a missing layout manager, is
        // measured vertically.
        if (lm != null && lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return container.computeHorizontalScrollOffset();
        }
        return container.computeVerticalScrollOffset();
    }

    /**
     * Returns the largest scroll offset along this container's scroll orientation: the scroll range minus the
     * view size, plus the padding on that axis.
     *
     * @param container The RecyclerView to inspect.
     */
    private static final int computeScrollExtent(RecyclerView container) {
        LinearLayoutManager lm = getLinearLayoutManager(container);
        if (lm != null && lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // Example: a range of 3000, a width of 1080 and 16 px of padding on each side give
            // 3000 - 1080 + 32 = 1952.
            return container.computeHorizontalScrollRange() - container.getWidth() + container.getPaddingLeft()
                    + container.getPaddingRight();
        }
        // Padding is added back because the view size includes it but the scrollable content does
        // not.
        return container.computeVerticalScrollRange() - container.getHeight() + container.getPaddingTop()
                + container.getPaddingBottom();
    }

    /**
     * Smoothly scrolls along this container's scroll orientation to an absolute scroll position.
     *
     * Converts {@code offset} to pixels, smooth-scrolls the difference from the current offset, and does nothing
     * when the container has no linear layout manager.
     *
     * @param container The RecyclerView to scroll.
     * @param offset The absolute position to scroll to, in {@code unit}.
     * @param unit The unit {@code offset} is given in.
     * @param metrics Display metrics used to convert {@code unit} to pixels; unused when {@code unit} is already pixels.
     */
    private static final void smoothScrollByUnit(RecyclerView container, int offset, LengthUnit unit,
            DisplayMetrics metrics) {
        // `smoothScrollBy` takes pixels, so resolve the unit first.
        int px;
        // The unit is resolved before the layout manager check. An unhandled unit therefore throws
        // even when the call would otherwise do nothing.
        switch (unit) {
            case PX:
                px = offset;
                break;
            case SP:
                px = DimensionConverter.spToPx(offset, metrics);
                break;
            case DP:
                px = DimensionConverter.dpToPx(offset, metrics);
                break;
            default:
                throw new UnhandledCaseException();
        }
        LinearLayoutManager lm = getLinearLayoutManager(container);
        if (lm == null) {
            return;
        }
        int orientation = lm.getOrientation();
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // smoothScrollBy is relative. Subtracting the current offset turns the absolute target
            // into a delta. Example: a target of 500 px at offset 200 scrolls by 300, and at
            // offset 700 it scrolls back by 200.
            container.smoothScrollBy(px - container.computeHorizontalScrollOffset(), 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            container.smoothScrollBy(0, px - container.computeVerticalScrollOffset());
        }
    }

    /** Smooth-scrolls to the end of the content. */
    private static final void smoothScrollByExtentPx(RecyclerView container, DisplayMetrics metrics) {
        // The extent is already in pixels, so metrics is never read on this path.
        smoothScrollByUnit(container, computeScrollExtent(container), LengthUnit.PX, metrics);
    }

    /**
     * Returns the edge position to anchor on based on the scroll direction.
     *
     * For {@link ScrollDirection#PREVIOUS} the first visible position is used; for {@link ScrollDirection#NEXT} the
     * last visible position is used.
     *
     * @param layoutManager The container's linear layout manager.
     * @param direction The scroll direction, which selects the edge anchored on.
     */
    private static final int findEdgePosition(LinearLayoutManager layoutManager, ScrollDirection direction) {
        switch (direction) {
            case PREVIOUS:
                // PREVIOUS anchors on the first partly visible item, the same edge as the fully
                // visible lookup.
                return layoutManager.findFirstVisibleItemPosition();
            case NEXT:
                return layoutManager.findLastVisibleItemPosition();
            default:
                // Reached only if a constant is added to ScrollDirection without a case here.
                throw new UnhandledCaseException();
        }
    }
}
