package json.parse;

import json.JsonParseException;

/**
 * Static helpers that either propagate or silently drop a parse error.
 */
public abstract class ExceptionUtils {
  static {
    // Makes sure the reader's handlers are initialized together with this class.
    JsonReader.Handlers handlers = JsonReader.Handlers.INSTANCE;
  }

  /**
   * Thrown without a throws clause, so JsonParseException must be unchecked.
   */
  public static void rethrow(JsonParseException exception) {
    throw exception;
  }

  public static void ignore(JsonParseException exception) {
  }
}
