package app.collections;

import java.util.Collections;
import java.util.List;

/**
 * List helpers.
 */
public abstract class ListUtils {
    /**
     * The shared immutable empty list.
     */
    public static final List emptyList() {
        return Collections.emptyList();
    }
}
