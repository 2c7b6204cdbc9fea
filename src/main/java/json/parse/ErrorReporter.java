package json.parse;

import android.util.Log;

import json.JsonParseException;

/**
 * Reports every failed strict read, including those a reference or fallback recovers from.
 */
public abstract class ErrorReporter {
  private static final String TAG = "JsonParsers";

  public static void report(JsonParseException exception) {
    // Logs at warning level with the stack trace.
    Log.w(TAG, exception.getMessage(), exception);
  }
}
