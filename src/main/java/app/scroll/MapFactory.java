package app.scroll;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the maps that keyed registries keep (app.view.ViewIdRegistry).
 */
public abstract class MapFactory {
    public static final Map newMap() {
        // Each call returns a new, empty, raw HashMap, so no two registries share one.
        return new HashMap();
    }
}
