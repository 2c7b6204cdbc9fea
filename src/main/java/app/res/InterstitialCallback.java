/*
 * Abstract callback where subclasses implement execute and onStop does nothing unless overridden.
 */
package app.res;

public abstract class InterstitialCallback {

    public abstract void execute();

    public void onStop() {
        // no-op
    }
}
