/*
 * Builds an androidx Transition from an AnimationSpec by evaluating its kind and its start and end
 * expressions with a Resolver. Translate gives a slide with values clamped to [-1, 1]. Scale gives
 * a scale transition with non-negative values. Any other kind except none gives a fade with alpha
 * clamped to [0, 1], and none returns null. The reverse flag changes which expression is read, and
 * for fades it also picks MODE_IN instead of MODE_OUT.
 */
package app.view2;

import androidx.transition.Transition;
import androidx.transition.Visibility;

import app.expression.Identifier;
import app.expression.Resolver;
import app.model.AnimationSpec;
import app.ranges.RangeUtils;
import app.transition.FadeTransition;
import app.transition.ScaleTransition;
import app.transition.SlideTransition;
import app.transition.VisibilityTransition;

public abstract class TransitionBuilder {
    public static final Transition create(AnimationSpec div, boolean reverse, Resolver resolver) {
        return buildTransition(div, reverse, resolver);
    }

    /**
     * Null stays null. For example, 1.4 becomes 1.0 and -0.2 becomes 0.0.
     */
    private static final Float clampToUnit(Double input) {
        return input != null ? Float.valueOf(RangeUtils.clamp((float) input.doubleValue(), 0.0F, 1.0F)) : null;
    }

    /**
     * Only the lower bound applies: -0.5 becomes 0.0, 3.0 stays 3.0, and null stays null.
     */
    private static final Float clampNonNegative(Double input) {
        return input != null ? Float.valueOf(RangeUtils.atLeast((float) input.doubleValue(), 0.0F)) : null;
    }

    private static final Transition buildTransition(AnimationSpec div, boolean reverse, Resolver resolver) {
        // evaluate returns Object, so the kind is cast here before the switch.
        AnimationSpec.Kind kind = (AnimationSpec.Kind) div.kind.evaluate(resolver);
        VisibilityTransition transition = null;
        switch (kind) {
            case TRANSLATE:
                {
                    // Forward takes start from endValue; reverse takes it from startValue. For
                    // example, endValue 2.5 going forward gives a start of 1.0 after clamping.
                    Float start;
                    if (reverse) {
                        Identifier startExpr = div.startValue;
                        if (startExpr != null) {
                            start = clampToSigned(((Number) startExpr.evaluate(resolver)).doubleValue());
                        } else {
                            start = null;
                        }
                    } else {
                        Identifier endExpr = div.endValue;
                        if (endExpr != null) {
                            start = clampToSigned(((Number) endExpr.evaluate(resolver)).doubleValue());
                        } else {
                            start = null;
                        }
                    }
                    // Forward takes end from startValue; reverse takes it from endValue.
                    Float end;
                    if (reverse) {
                        Identifier endExpr = div.endValue;
                        end = clampToSigned(endExpr != null ? Double.valueOf(((Number) endExpr.evaluate(resolver)).doubleValue()) : null);
                    } else {
                        Identifier startExpr = div.startValue;
                        end = clampToSigned(startExpr != null ? Double.valueOf(((Number) startExpr.evaluate(resolver)).doubleValue()) : null);
                    }
                    // A missing value defaults to -1 for the first argument and 0 for the second.
                    transition = new SlideTransition(start != null ? start.floatValue() : -1.0F, end != null ? end.floatValue() : 0.0F);
                    break;
                }
            case SCALE:
                {
                    // Forward reads endValue and reverse reads startValue. An absent value gives
                    // 1.0.
                    Float scale;
                    if (reverse) {
                        Identifier startExpr = div.startValue;
                        scale = clampNonNegative(startExpr != null ? Double.valueOf(((Number) startExpr.evaluate(resolver)).doubleValue()) : null);
                    } else {
                        Identifier endExpr = div.endValue;
                        scale = clampNonNegative(endExpr != null ? Double.valueOf(((Number) endExpr.evaluate(resolver)).doubleValue()) : null);
                    }
                    transition = new ScaleTransition(scale != null ? scale.floatValue() : 1.0F);
                    break;
                }
            case NO_ANIMATION:
                // No transition is created, so null is returned.
                break;
            // Any kind other than translate, scale and none is built as a fade.
            default:
                {
                    float defaultAlpha = 1.0F;
                    Float alpha;
                    if (reverse) {
                        Identifier startExpr = div.startValue;
                        alpha = clampToUnit(startExpr != null ? Double.valueOf(((Number) startExpr.evaluate(resolver)).doubleValue()) : null);
                    } else {
                        Identifier endExpr = div.endValue;
                        alpha = clampToUnit(endExpr != null ? Double.valueOf(((Number) endExpr.evaluate(resolver)).doubleValue()) : null);
                    }
                    // Alpha defaults to 1.0 when the chosen expression is absent. For example,
                    // startValue 0.3 in reverse gives 0.3.
                    transition = new FadeTransition(alpha != null ? alpha.floatValue() : defaultAlpha);
                    // Forward builds a fade in MODE_OUT and reverse one in MODE_IN.
                    transition.setMode(!reverse ? Visibility.MODE_OUT : Visibility.MODE_IN);
                    break;
                }
        }
        return transition;
    }

    /**
     * Used for slides: 1.7 becomes 1.0, -3 becomes -1.0, and null stays null.
     */
    private static final Float clampToSigned(Double input) {
        return input != null ? Float.valueOf(RangeUtils.clamp((float) input.doubleValue(), -1.0F, 1.0F)) : null;
    }
}
