package app.view2;

/**
 * Binds div data to views; a TransitionTask carries the binder that scheduled it.
 */
public interface ViewBinder {
}
