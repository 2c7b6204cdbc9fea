/*
 * Tests view helpers: the mark that an ancestor passes down to the views below it, the filtering
 * of visibility actions by their enabled expression, and which views report later changes of those
 * actions.
 */
package app.view2;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.expression.Identifier;
import app.expression.Resolver;
import app.model.VisibilityAction;
import app.widget.BindableView;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resolver resolver = new Resolver();

    /**
     * A bare View that implements BindableView, so the same actions can be applied to a bindable
     * view and a plain one.
     */
    static class Bindable extends View implements BindableView {
        Bindable(Context context) {
            super(context);
        }
    }

    @Test
    public void markedAncestorMarksDescendantsOnly() {
        FrameLayout outer = new FrameLayout(context);
        FrameLayout inner = new FrameLayout(context);
        View child = new View(context);
        outer.addView(inner);
        inner.addView(child);
        ViewUtils.setMarked(outer, true);
        assertTrue(ViewUtils.isInsideMarked(child));
        // Only descendants count: the marked view itself is not inside a marked view, and once
        // outer is cleared with null, the marked child has no marked ancestor.
        assertFalse(ViewUtils.isInsideMarked(outer));
        ViewUtils.setMarked(outer, null);
        ViewUtils.setMarked(child, true);
        assertFalse(ViewUtils.isInsideMarked(child));
    }

    @Test
    public void filterEnabledKeepsEnabledActions() {
        resolver.set("on", true);
        resolver.set("off", false);
        VisibilityAction on = new VisibilityAction(new Identifier("on"));
        List kept = ViewUtils.filterEnabled(Arrays.asList(on, new VisibilityAction(new Identifier("off"))), resolver);
        assertEquals(Arrays.asList(on), kept);
        // A null list gives an empty list, not null.
        assertTrue(ViewUtils.filterEnabled(null, resolver).isEmpty());
    }

    @Test
    public void visibilityActionsReportEnabledChangesOfBindableViews() {
        List<Object> seen = new ArrayList<>();
        List actions = Arrays.asList(new VisibilityAction(new Identifier("shown")));
        ViewUtils.applyVisibilityActions(new View(context), actions, resolver, seen::add);
        ViewUtils.applyVisibilityActions(new Bindable(context), actions, resolver, seen::add);
        // "shown" is unset while the actions are applied. The single true in seen shows that only
        // the bindable view reports, and only when the value later changes.
        resolver.set("shown", true);
        assertEquals(Arrays.asList(true), seen);
    }
}
