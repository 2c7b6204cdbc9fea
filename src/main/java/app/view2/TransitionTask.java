/*
 * Holds what one scheduled transition needs: the binder, host Div2View, item, target view, root
 * container and resolver. These are public final fields set by the constructor. It implements
 * TransitionScheduler.Task with no behaviour of its own, so consumers read the fields directly.
 */
package app.view2;

import android.view.View;
import android.view.ViewGroup;

import com.yandex.div.core.view2.Div2View;

import app.core.TransitionScheduler;
import app.expression.Resolver;
import app.model.DivItem;

public final class TransitionTask implements TransitionScheduler.Task {
    public final ViewBinder binder;
    public final Div2View divView;
    public final View target;
    public final ViewGroup root;
    public final Resolver resolver;
    public final DivItem divItem;

    public TransitionTask(ViewBinder binder, Div2View divView, DivItem divItem, View target, ViewGroup root, Resolver resolver) {
        this.binder = binder;
        this.divView = divView;
        this.divItem = divItem;
        this.target = target;
        this.root = root;
        this.resolver = resolver;
    }
}
