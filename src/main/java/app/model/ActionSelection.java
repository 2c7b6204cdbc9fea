package app.model;

/**
 * The actions run when a layout item is selected (DivItem.getSelectedActions).
 */
public interface ActionSelection {
}
