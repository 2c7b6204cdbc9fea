package app.model;

/**
 * The transition a layout item leaves with (DivItem.getTransitionOut).
 */
public interface ExitTransition {
}
