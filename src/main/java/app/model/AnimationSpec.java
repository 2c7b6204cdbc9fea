package app.model;

import app.expression.Identifier;

/**
 * An animation: its kind and the values it runs between, each an expression evaluated with a Resolver.
 * startValue and endValue may be null when not given.
 */
public class AnimationSpec {
    public enum Kind {
        FADE,
        TRANSLATE,
        SCALE,
        NO_ANIMATION,
    }

    public final Identifier kind;
    public final Identifier startValue;
    public final Identifier endValue;

    /**
     * There are no null checks: null start or end values are stored as given.
     */
    public AnimationSpec(Identifier kind, Identifier startValue, Identifier endValue) {
        this.kind = kind;
        this.startValue = startValue;
        this.endValue = endValue;
    }
}
