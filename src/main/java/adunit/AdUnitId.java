package adunit;

/** The ad unit id that a SCAR adapter loads and requests signals for. */
public class AdUnitId {
  /**
   * Read for every load, and never changed after construction.
   */
  private final String id;

  public AdUnitId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
