package syntax;

/**
 * A template and the conditions on its tag and value.
 */
public class Template {
  public final String typeName;
  /**
   * Two independent conditions, one on the tag and one on the value.
   */
  public final Condition onTag;
  public final Condition onValue;

  public Template(String typeName, Condition onTag, Condition onValue) {
    this.typeName = typeName;
    this.onTag = onTag;
    this.onValue = onValue;
  }
}
