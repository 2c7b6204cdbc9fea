package model;

/**
 * A div as a recycler host holds it.
 */
public interface Div {
    /**
     * Where a child sits along one axis of its container.
     */
    enum Alignment {
        /**
         * Constants are listed start to end along the axis, with CENTER between START and END.
         */
        START,
        CENTER,
        END,
    }
}
