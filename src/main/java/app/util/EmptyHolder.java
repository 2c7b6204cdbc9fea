/*
 * Holds one eager instance, and the private constructor keeps it the only one.
 */
package app.util;

public final class EmptyHolder {

    public static final EmptyHolder INSTANCE = new EmptyHolder();

    private EmptyHolder() {
    }
}
