/*
 * Checks how TransitionBuilder turns an animation spec into a transition. Each test stores the
 * kind and the start and end values in one Resolver, builds through build(), then reads the fields
 * of the slide, scale or fade result or runs it. Forward scale and fade builds take the end value
 * and reverse builds take the start, while slide swaps its two ends between directions. Values are
 * clamped per kind, missing values fall back to defaults, and no-animation yields null.
 */
package app.view2;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.Visibility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.expression.Identifier;
import app.expression.Resolver;
import app.model.AnimationSpec;
import app.transition.FadeTransition;
import app.transition.ScaleTransition;
import app.transition.SlideTransition;

@RunWith(RobolectricTestRunner.class)
public class TransitionBuilderTest {
    private final Resolver resolver = new Resolver();

    /**
     * A null start or end leaves that slot of the spec without an identifier, so the builder sees
     * no value at all, which is how the default cases are reached; the resolver keys are
     * overwritten on each call.
     */
    private Transition build(AnimationSpec.Kind kind, Object start, Object end, boolean reverse) {
        resolver.set("kind", kind);
        resolver.set("start", start);
        resolver.set("end", end);
        return TransitionBuilder.create(new AnimationSpec(new Identifier("kind"), start == null ? null : new Identifier("start"),
                end == null ? null : new Identifier("end")), reverse, resolver);
    }

    @Test
    public void slideAppearsFromItsStartToItsEnd() {
        SlideTransition slide = (SlideTransition) build(AnimationSpec.Kind.TRANSLATE, null, null, true);
        View view = new View(RuntimeEnvironment.getApplication());
        // A width of 100 px makes the offset easy to read: -100 right after start() is one full
        // width to the left, and end() jumps to the final offset of 0.
        view.layout(0, 0, 100, 40);
        // onAppear is called directly with no captured values, so no transition manager is
        // involved here.
        Animator animator = slide.onAppear(new FrameLayout(view.getContext()), view, null, null);
        animator.start();
        assertEquals(-100f, view.getTranslationX(), 0f);
        animator.end();
        assertEquals(0f, view.getTranslationX(), 0f);
    }

    @Test
    public void slideClampsAndSwapsSidesWhenReversed() {
        // Forward: from is the end 1.7 clamped to 1, and to is the start -0.5, already in range.
        // Reverse: from is the start 0.25, and to is the end -3 clamped to -1.
        SlideTransition forward = (SlideTransition) build(AnimationSpec.Kind.TRANSLATE, -0.5, 1.7, false);
        assertEquals(1f, forward.from, 0f);
        assertEquals(-0.5f, forward.to, 0f);
        SlideTransition reverse = (SlideTransition) build(AnimationSpec.Kind.TRANSLATE, 0.25, -3, true);
        assertEquals(0.25f, reverse.from, 0f);
        assertEquals(-1f, reverse.to, 0f);
    }

    @Test
    public void scaleClampsAtZeroAndDefaultsToOne() {
        // Forward takes the end -0.5, clamped up to 0. Reverse takes the start 2, kept as is, so
        // no upper bound of 1 applies, and an Integer 2 works like the Double.
        assertEquals(0f, ((ScaleTransition) build(AnimationSpec.Kind.SCALE, 2.0, -0.5, false)).scale, 0f);
        assertEquals(2f, ((ScaleTransition) build(AnimationSpec.Kind.SCALE, 2, -0.5, true)).scale, 0f);
        assertEquals(1f, ((ScaleTransition) build(AnimationSpec.Kind.SCALE, null, null, false)).scale, 0f);
    }

    @Test
    public void fadeClampsAlphaAndSetsModeByDirection() {
        FadeTransition forward = (FadeTransition) build(AnimationSpec.Kind.FADE, 1.4, 0.3, false);
        // 0.3 goes through a double-to-float conversion, hence the small tolerance.
        assertEquals(0.3f, forward.alpha, 1e-6f);
        assertEquals(Visibility.MODE_OUT, forward.getMode());
        FadeTransition reverse = (FadeTransition) build(AnimationSpec.Kind.FADE, 1.4, 0.3, true);
        assertEquals(1f, reverse.alpha, 0f);
        assertEquals(Visibility.MODE_IN, reverse.getMode());
        assertEquals(1f, ((FadeTransition) build(AnimationSpec.Kind.FADE, null, null, false)).alpha, 0f);
    }

    @Test
    public void fadeRunsOnAViewTreeThroughTheTransitionManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View child = new View(activity);
        root.addView(child, 100, 40);
        activity.setContentView(root);
        // Runs the pending layout so the child has its 100 x 40 size before the transition
        // captures start values.
        shadowOf(Looper.getMainLooper()).idle();
        Transition fade = build(AnimationSpec.Kind.FADE, 1.0, 0.3, false);
        // A one-element array lets the anonymous listener set the flag.
        boolean[] ended = {false};
        fade.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                ended[0] = true;
            }
        });
        TransitionManager.beginDelayedTransition(root, fade);
        child.setVisibility(View.INVISIBLE);
        // The draw pass that starts the pending transition
        root.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ended[0]);
        // After the fade-out runs to its end within one second of looper time, the child is still
        // invisible, so the new visibility is kept.
        assertEquals(View.INVISIBLE, child.getVisibility());
    }

    @Test
    public void noAnimationBuildsNothing() {
        assertNull(build(AnimationSpec.Kind.NO_ANIMATION, 0.5, 0.5, false));
    }
}
