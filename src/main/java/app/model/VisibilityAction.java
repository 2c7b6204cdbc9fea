package app.model;

import app.expression.Identifier;

/**
 * An action run when its view becomes visible; enabled is a Boolean expression.
 */
public class VisibilityAction {
    /**
     * Evaluated with a Resolver; it is either a constant or a variable whose value may change
     * later.
     */
    public final Identifier enabled;

    public VisibilityAction(Identifier enabled) {
        this.enabled = enabled;
    }
}
