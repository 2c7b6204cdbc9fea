package syntax;

/**
 * A declaration with its name info, target and type.
 */
public class Declaration {
  /**
   * Fields are final but the objects they point to are shared with the caller.
   */
  public final Object value;
  public final NameInfo info;
  public final Object header;
  public final Target target;
  public final TypeRef type;

  public Declaration(Object value, NameInfo info, Object header, Target target, TypeRef type) {
    this.value = value;
    this.info = info;
    this.header = header;
    this.target = target;
    this.type = type;
  }
}
