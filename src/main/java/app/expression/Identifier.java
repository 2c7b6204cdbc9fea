package app.expression;

import app.functions.ValueCallback;

/**
 * An expression: either a variable named by name, which evaluates to the variable's current value in a
 * Resolver, or a constant read from a template field.
 */
public class Identifier<T> {
    /**
     * A null name marks a constant.
     */
    public final String name;
    private final Object value;

    public Identifier(String name) {
        this(name, null);
    }

    private Identifier(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static <T> Identifier<T> constant(Object value) {
        return new Identifier<>(null, value);
    }

    /**
     * The constant, or the variable's current value (null while it has none).
     */
    public T evaluate(Resolver resolver) {
        // The cast is unchecked, so a value of the wrong type fails with ClassCastException where
        // the caller uses it, not here.
        return name == null ? (T) value : (T) resolver.get(name);
    }

    /**
     * Calls the callback with each value the variable is later set to.
     */
    public void observe(Resolver resolver, ValueCallback<T> callback) {
        resolver.observe(name, callback);
    }
}
