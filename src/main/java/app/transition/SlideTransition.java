package app.transition;

import android.animation.Animator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;

/**
 * Slides a view horizontally. Positions are fractions of the view's width: it appears moving from "from" to
 * "to" and disappears moving from "to" back to "from".
 */
public class SlideTransition extends VisibilityTransition {
    private static final Property<View, Float>[] TRANSLATION = new Property[] {View.TRANSLATION_X};

    public final float from;
    public final float to;

    public SlideTransition(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Fractions become pixels from the width when the animator is made. For example, from -1
        // to 0 on a 300px view slides from -300 to 0.
        return animate(view, false, TRANSLATION, from * view.getWidth(), to * view.getWidth());
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // This is the reverse path. translationX is put back at the end, so the view is not left
        // offset.
        return animate(view, true, TRANSLATION, to * view.getWidth(), from * view.getWidth());
    }
}
