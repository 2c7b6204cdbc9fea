// Stand-in for Unity Ads' metadata (com.unity3d.ads.metadata.MetaData), not served here: a commit
// keeps the entries it was given for the process.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        entries.put(key, value);
        return true;
    }

    public void commit() {
        synchronized (committed) {
            committed.putAll(entries);
        }
    }
}
