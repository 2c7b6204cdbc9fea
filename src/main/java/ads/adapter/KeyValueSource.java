package ads.adapter;

/**
 * Core interface for remote config sources
 */
public interface KeyValueSource {

  /**
   * Callers supply the fallback value with each read.
   */
  String getString(String key, String defaultValue);

  int getInt(String key, int defaultValue);

  double getDouble(String key, double defaultValue);
}
