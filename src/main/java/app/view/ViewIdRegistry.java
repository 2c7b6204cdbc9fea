/*
 * Gives each view name a generated view id, creating it with ViewCompat.generateViewId on first
 * request and caching it in the map. Repeated names return the same id, and a null name returns
 * -1.
 */
package app.view;

import androidx.core.view.ViewCompat;

import java.util.Map;

import app.scroll.MapFactory;

public final class ViewIdRegistry {
    private final Map viewIds = MapFactory.newMap();

    public final int getViewId(String viewName) {
        if (viewName == null) {
            return -1;
        }
        Object viewId = this.viewIds.get(viewName);
        if (viewId == null) {
            // Generated only on a cache miss, so each name costs one id per registry.
            viewId = Integer.valueOf(ViewCompat.generateViewId());
            this.viewIds.put(viewName, viewId);
        }
        return ((Number) viewId).intValue();
    }
}
