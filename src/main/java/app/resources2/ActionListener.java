/*
 * Declares a no-argument callback with one method, so a lambda can implement it.
 */
package app.resources2;

public interface ActionListener {
    void execute();
}
