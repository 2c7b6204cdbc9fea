package app.model;

/**
 * A transition of a layout item (DivItem.getTransitionIn / getTransitionChange).
 */
public interface TransitionSpec {
}
