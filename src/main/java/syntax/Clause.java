package syntax;

/**
 * Parts of a clause.
 */
public abstract class Clause {
  /**
   * A clause's label.
   */
  public static final class Label {
    public final String value;

    public Label(String value) {
      this.value = value;
    }
  }
}
