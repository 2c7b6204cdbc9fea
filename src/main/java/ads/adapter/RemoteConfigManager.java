package ads.adapter;

/**
 * Gom các provider của remote config, hiện tại hỗ trợ 1: Firebase.
 * Điểm đầu vào để lấy provider: {@link #getDefaultProvider()} (trả Firebase).
 */
public class RemoteConfigManager {
  public static RemoteConfigManager sInstance;

  public static synchronized RemoteConfigManager getInstance() {
    if (sInstance == null) {
      sInstance = new RemoteConfigManager();
    }
    return sInstance;
  }

  public enum ProviderType {
    Firebase,
    URL;

    /**
     * Returns a new array on each call.
     */
    public static ProviderType[] getAll() {
      return new ProviderType[] {Firebase, URL};
    }
  }

  public KeyValueSource getDefaultProvider() {
    return getProvider(ProviderType.Firebase);
  }

  /**
   * Only Firebase is handled. URL, like any unmatched type, returns null. Each call builds a new
   * RemoteConfigProvider.
   */
  public KeyValueSource getProvider(ProviderType type) {
    KeyValueSource result = null;
    switch (type) {
      case Firebase:
        result = new RemoteConfigProvider();
        break;
    }
    return result;
  }
}
