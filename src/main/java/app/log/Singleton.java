/*
 * Holds one eager instance, and the private constructor stops other code from creating more.
 */
package app.log;

public final class Singleton {
    public static final Singleton INSTANCE = new Singleton();

    private Singleton() {
    }
}
