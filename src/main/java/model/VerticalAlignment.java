package model;

/**
 * Vertical alignment of an item.
 */
public enum VerticalAlignment {
    TOP,
    CENTER,
    BOTTOM,
    BASELINE,
}
