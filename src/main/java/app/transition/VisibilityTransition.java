package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import androidx.transition.Visibility;

/**
 * Base of the appear / disappear transitions that TransitionBuilder makes. A disappearing view gets its
 * animated properties back when the animation ends, so it can be shown again as it was.
 */
public abstract class VisibilityTransition extends Visibility {

    /**
     * Every property gets the same from and to values, so callers pass only properties that share
     * a range, such as scale X and Y.
     */
    static Animator animate(View view, boolean restoreAtEnd, Property<View, Float>[] properties, float from, float to) {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[properties.length];
        final float[] original = new float[properties.length];
        for (int i = 0; i < properties.length; i++) {
            holders[i] = PropertyValuesHolder.ofFloat(properties[i], from, to);
            // These are read when the animator is built, not when it starts, and they are what the
            // end listener restores.
            original[i] = properties[i].get(view);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holders);
        if (restoreAtEnd) {
            // onAnimationEnd also runs after a cancel, so a cancelled disappearance is restored
            // too.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (int i = 0; i < properties.length; i++) {
                        properties[i].set(view, original[i]);
                    }
                }
            });
        }
        return animator;
    }
}
