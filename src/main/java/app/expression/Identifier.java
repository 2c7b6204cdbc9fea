package app.expression;

import app.functions.ValueCallback;

/**
 * An expression naming a variable: it evaluates to the variable's current value in a Resolver.
 */
public class Identifier<T> {
    public final String name;

    public Identifier(String name) {
        this.name = name;
    }

    /**
     * The variable's current value, or null while it has none.
     */
    public T evaluate(Resolver resolver) {
        return (T) resolver.get(name);
    }

    /**
     * Calls the callback with each value the variable is later set to.
     */
    public void observe(Resolver resolver, ValueCallback<T> callback) {
        resolver.observe(name, callback);
    }
}
