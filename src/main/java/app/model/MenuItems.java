package app.model;

/**
 * The menu items of an action (DivAction.getMenuItems).
 */
public interface MenuItems {
}
