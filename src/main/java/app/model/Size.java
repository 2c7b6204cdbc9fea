package app.model;

/**
 * A width or height of a layout item (DivItem.getWidth / getHeight).
 */
public interface Size {
}
