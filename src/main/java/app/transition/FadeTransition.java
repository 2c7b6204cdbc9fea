package app.transition;

import android.animation.Animator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;

/**
 * Fades a view in from the given alpha to its own, or out from its own to the given alpha.
 */
public class FadeTransition extends VisibilityTransition {
    private static final Property<View, Float>[] ALPHA = new Property[] {View.ALPHA};

    public final float alpha;

    public FadeTransition(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Appearing starts at the given alpha and ends at the view's current alpha, read when the
        // animator is made.
        return animate(view, false, ALPHA, alpha, view.getAlpha());
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Fading out is undone at the end, so the view has its own alpha back once it has faded.
        return animate(view, true, ALPHA, view.getAlpha(), alpha);
    }
}
