package function;

import json.ParsingEnvironment;

import org.json.JSONObject;

/**
 * Creates a typed value from a JSON object; typed reads and lists of objects go through it.
 */
public interface Creator {
  /**
   * A null return counts as a failed conversion in JsonReader.
   */
  Object invoke(ParsingEnvironment env, JSONObject json);
}
