package app.model;

/**
 * The layout mode of a layout item (DivItem.getLayoutMode).
 */
public interface LayoutMode {
}
