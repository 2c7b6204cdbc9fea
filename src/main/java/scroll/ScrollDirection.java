/*
 * Names the two directions the scroll helpers use to pick visible items.
 */
package scroll;

public enum ScrollDirection {
    NEXT,
    PREVIOUS,
}
