/*
 * Helpers around visibility actions and a Boolean view tag. They observe each action's enabled
 * expression, keep only the actions whose enabled flag evaluates true, and mark views so that
 * descendants can detect a marked ancestor. Each public method delegates to a private or
 * package-level implementation.
 */
package app.view2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import app.collections.ListUtils;
import app.expression.Resolver;
import app.functions.ValueCallback;
import app.model.VisibilityAction;
import app.res2.TagIds;
import app.widget.BindableView;

public abstract class ViewUtils {

    public static final void applyVisibilityActions(View view, List actions, Resolver resolver, ValueCallback impressionEventHandler) {
        runVisibilityActions(view, actions, resolver, impressionEventHandler);
    }

    public static final List filterEnabled(List actions, Resolver resolver) {
        return filterEnabledItems(actions, resolver);
    }

    public static final boolean isInsideMarked(View view) {
        return hasMarkedParent(view);
    }

    public static final void setMarked(View view, Boolean value) {
        setViewMarked(view, value);
    }

    private static final boolean isViewMarked(View view) {
        // Only a Boolean tag counts. An absent or non-Boolean tag reads as unmarked.
        Object tag = view.getTag(TagIds.marked);
        Boolean bool = tag instanceof Boolean ? (Boolean) tag : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    private static final void runVisibilityActions(View view, List actions, Resolver resolver, ValueCallback impressionEventHandler) {
        // Views that are not BindableView get no observers.
        if (!(view instanceof BindableView)) {
            return;
        }

        if (actions != null) {
            for (VisibilityAction action : (List<VisibilityAction>) actions) {
                // Every action's enabled expression reports to the same handler, using the given
                // resolver.
                action.enabled.observe(resolver, impressionEventHandler);
            }
        }
    }

    private static final List filterEnabledItems(List list, Resolver resolver) {
        if (list == null) {
            // A null input gives an empty list rather than null.
            return ListUtils.emptyList();
        }
        List arr = new ArrayList();
        for (Object elem : list) {
            // The casts require VisibilityAction elements and a Boolean enabled result. Kept items
            // stay in input order.
            if ((Boolean) ((VisibilityAction) elem).enabled.evaluate(resolver)) {
                arr.add(elem);
            }
        }
        return arr;
    }

    /**
     * Walks up through ViewGroup parents only, leaving out the view itself. It stops at the first
     * marked ancestor, or at a missing or non-ViewGroup parent. For example, a view inside A
     * inside B, with B marked, returns true.
     */
    private static final boolean hasMarkedParent(View view) {
        ViewGroup parentGroup;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            parentGroup = (ViewGroup) parent;
        } else {
            parentGroup = null;
        }
        if (parentGroup == null) {
            return false;
        }
        if (!isViewMarked(parentGroup) && !hasMarkedParent(parentGroup)) {
            return false;
        }
        return true;
    }

    static final void setViewMarked(View view, Boolean value) {
        // Passing null removes the mark, which then reads as false.
        view.setTag(TagIds.marked, value);
    }

    // Uses Boolean.TRUE instead of value when bit 0 of mask is set.
    static void setViewMarkedWithDefault(View view, Boolean value, int mask, Object marker) {
        // marker is ignored. For example, mask 3 stores TRUE and mask 2 stores value as given.
        setViewMarked(view, (mask & 1) != 0 ? Boolean.TRUE : value);
    }

}
