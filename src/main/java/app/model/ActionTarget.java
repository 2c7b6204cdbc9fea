package app.model;

/**
 * Where an action is aimed (DivAction.getTarget).
 */
public interface ActionTarget {
}
