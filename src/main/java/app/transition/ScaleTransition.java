package app.transition;

import android.animation.Animator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;

/**
 * Scales a view in from the given scale to 1, or out from 1 to the given scale, about a pivot given as a
 * fraction of the view's width and height (the centre unless given).
 */
public class ScaleTransition extends VisibilityTransition {
    private static final Property<View, Float>[] SCALE = new Property[] {View.SCALE_X, View.SCALE_Y};

    public final float scale;
    public final float pivotX;
    public final float pivotY;

    public ScaleTransition(float scale) {
        // A pivot of 0.5, 0.5 is the centre of the view.
        this(scale, 0.5F, 0.5F);
    }

    public ScaleTransition(float scale, float pivotX, float pivotY) {
        this.scale = scale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // The pivot is set from the current size. A view with width and height 0 gets its pivot at
        // the top-left corner.
        setPivot(view);
        return animate(view, false, SCALE, scale, 1.0F);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        setPivot(view);
        // At the end, both scales are put back to the values they had when the animator was made.
        return animate(view, true, SCALE, 1.0F, scale);
    }

    private void setPivot(View view) {
        // For example, pivotX 0.5 on a 200px wide view puts the pivot at x = 100.
        view.setPivotX(pivotX * view.getWidth());
        view.setPivotY(pivotY * view.getHeight());
    }
}
