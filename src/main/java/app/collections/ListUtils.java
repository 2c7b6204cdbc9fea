/*
 * Returns the shared immutable empty list, typed to the caller's element type.
 */
package app.collections;

import java.util.Collections;
import java.util.List;

/**
 * Shared list helpers.
 */
public abstract class ListUtils {
  public static <T> List<T> emptyList() {
    return Collections.emptyList();
  }
}
