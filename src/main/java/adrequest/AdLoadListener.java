package adrequest;

/** Told when a loader's ad has loaded. */
public interface AdLoadListener {
  /**
   * Never called on a failed load; failures go only to the loader's error handler.
   */
  void onAdLoaded();
}
