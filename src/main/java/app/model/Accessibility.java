package app.model;

/**
 * Accessibility settings of a layout item (DivItem.getAccessibility).
 */
public interface Accessibility {
}
