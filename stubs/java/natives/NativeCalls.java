// Stand-in for the game's native (C++) side: the Robolectric shadows of the classes' `native`
// methods (one shadow a class, e.g. ShadowSugar) record every call here, in order, and answer
// getters from settings: a value set with set(name, value), else the system property
// "natives.<name>", else the given fallback. Each call is also written to the log (tag "Native").
// The record outlives a Robolectric test: a test starts with reset().
package natives;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeCalls {
    private static final String TAG = "Native";
    private static final List<Call> calls = new ArrayList<>();
    private static final Map<String, Object> settings = new ConcurrentHashMap<>();

    /** One call: "Class.method" and its arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        public Object arg(int index) {
            return args[index];
        }

        @Override
        public String toString() {
            return name + Arrays.deepToString(args);
        }
    }

    private NativeCalls() {
    }

    public static void record(String name, Object... args) {
        Call call = new Call(name, args);
        synchronized (calls) {
            calls.add(call);
        }
        Log.i(TAG, call.toString());
    }

    /** Records the call and answers it from the settings, else with fallback. */
    @SuppressWarnings("unchecked")
    public static <T> T answer(String name, T fallback, Object... args) {
        record(name, args);
        Object value = settings.get(name);
        if (value == null) {
            String property = System.getProperty("natives." + name);
            value = property == null ? fallback : parse(property, fallback);
        }
        return (T) value;
    }

    private static Object parse(String text, Object like) {
        if (like instanceof Boolean) {
            return Boolean.parseBoolean(text);
        } else if (like instanceof Integer) {
            return Integer.parseInt(text);
        } else if (like instanceof Long) {
            return Long.parseLong(text);
        } else if (like instanceof String[]) {
            return text.isEmpty() ? new String[0] : text.split(",");
        }
        return text;
    }

    /** The answer of the getter "Class.method" from now on; null drops it. */
    public static void set(String name, Object value) {
        if (value == null) {
            settings.remove(name);
        } else {
            settings.put(name, value);
        }
    }

    /** Every call so far, or only those of the given name. */
    public static List<Call> calls(String name) {
        List<Call> result = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (name == null || call.name.equals(name)) {
                    result.add(call);
                }
            }
        }
        return result;
    }

    public static int count(String name) {
        return calls(name).size();
    }

    /** The latest call of that name, or null. */
    public static Call last(String name) {
        List<Call> named = calls(name);
        return named.isEmpty() ? null : named.get(named.size() - 1);
    }

    /** Forgets the calls and the settings. */
    public static void reset() {
        synchronized (calls) {
            calls.clear();
        }
        settings.clear();
    }
}
