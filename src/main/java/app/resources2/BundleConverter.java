package app.resources2;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event parameters between Bundle and JSON text, and small device / file-name helpers.
 */
public class BundleConverter {

    /**
     * A null bundle gives "{}".
     */
    public static String toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    // For example, a NaN or infinite double makes put throw; only that key is
                    // dropped.
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                    // a value JSON cannot hold is left out
                }
            }
        }
        return json.toString();
    }

    /**
     * Empty or malformed JSON gives an empty bundle. Whole numbers that fit an int stay ints,
     * larger ones longs, other numbers doubles; booleans stay booleans, anything else is text.
     */
    public static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(json)) {
            return bundle;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // Example: {"n":5,"big":3000000000,"x":1.5} gives int 5, long 3000000000 and
                // double 1.5.
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    // A JSON null becomes the text "null", and nested objects and arrays become
                    // their JSON text.
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            // Clears whatever was already added, so a parse failure never returns a partly filled
            // bundle.
            bundle.clear();
        }
        return bundle;
    }

    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * A file name to be written into the game's directory: no path separators and not a parent
     * reference. The empty name passes; callers treat it on their own.
     */
    public static boolean isValidName(String name) {
        // Example: "a.txt" and "..a" pass, while "..", ".", "a/b" and "a\b" fail.
        return name != null && !name.contains("/") && !name.contains("\\") && !name.equals("..")
                && !name.equals(".");
    }
}
