/*
 * Stores variable values by name and, on set, calls that name's observers with the new value;
 * observers are never removed.
 */
package app.expression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.functions.ValueCallback;

/**
 * Holds the current value of each named variable and tells the observers of a name when its value is set.
 */
public class Resolver {
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, List<ValueCallback>> observers = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        // Stored before notifying, so a callback that reads get sees the new value.
        values.put(name, value);
        List<ValueCallback> callbacks = observers.get(name);
        if (callbacks != null) {
            // Iterating a copy lets a callback add observers for the same name without
            // ConcurrentModificationException; those join from the next set.
            for (ValueCallback callback : new ArrayList<>(callbacks)) {
                callback.onValue(value);
            }
        }
    }

    void observe(String name, ValueCallback callback) {
        List<ValueCallback> callbacks = observers.get(name);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            observers.put(name, callbacks);
        }
        callbacks.add(callback);
    }
}
