package adrequest;

/** What the host asks a SCAR load for: the placement the loaded ad is kept under. */
public class ScarAdRequestInfo {
  /**
   * Passed with every load and show error so the handler can tell placements apart.
   */
  private final String placementId;

  public ScarAdRequestInfo(String placementId) {
    this.placementId = placementId;
  }

  public String getPlacementId() {
    return placementId;
  }
}
