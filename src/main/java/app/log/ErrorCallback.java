/*
 * Callback interface that receives an AssertionError through its single onError method.
 */
package app.log;

public interface ErrorCallback {
    void onError(AssertionError assertionError);
}
