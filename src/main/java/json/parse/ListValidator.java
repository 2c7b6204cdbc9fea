/*
 * Accepts or rejects a whole list; JsonParsers passes it to list reads.
 */
package json.parse;

import java.util.List;

public interface ListValidator {
  boolean isValid(List list);
}
