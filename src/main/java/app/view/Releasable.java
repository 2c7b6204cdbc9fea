/*
 * Interface with one method, release, which takes and returns nothing.
 */
package app.view;

public interface Releasable {
    void release();
}
