// Stand-in for Unity Ads' SCAR signal data (hidden name a_2; Unity Ads is not served): the signals collected by key,
// and the last error.
package com.unity3d.scar.adapter.common;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> signals = new HashMap<>();
    private String error;

    public synchronized void put(String key, String signal) {
        signals.put(key, signal);
    }

    public synchronized String get(String key) {
        return signals.get(key);
    }

    public synchronized void setError(String error) {
        this.error = error;
    }

    public synchronized String getError() {
        return error;
    }
}
