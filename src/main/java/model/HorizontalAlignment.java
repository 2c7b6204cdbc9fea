package model;

/**
 * Horizontal alignment of an item; LEFT and RIGHT are absolute, START and END follow the layout direction.
 */
public enum HorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT,
    START,
    END,
}
