package app.model;

/**
 * Focus settings of a layout item (DivItem.getFocus).
 */
public interface Focus {
}
