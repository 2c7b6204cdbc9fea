package app.model;

/**
 * A template-backed part of a layout item (DivItem.getChangeTransition / getVisibilityActions).
 */
public interface Template {
}
