/*
 * Contract for types that expose a string name through getName.
 */
package app.model;

public interface Named {
    String getName();
}
