package app.core;

/**
 * Schedules transitions; each scheduled one is a Task.
 */
public final class TransitionScheduler {
    /**
     * The constructor is private because the class holds only the Task type.
     */
    private TransitionScheduler() {
    }

    /**
     * What one scheduled transition carries (app.view2.TransitionTask).
     */
    public interface Task {
    }
}
