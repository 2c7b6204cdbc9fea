/*
 * Models a specification whose only kind, Primary, holds a name, a default value given as an
 * Expression and a TypeRef, all in an immutable Data read through data().
 */
package syntax;

/**
 * A specification; Primary is its only kind.
 */
public abstract class Spec {
  public static final class Primary extends Spec {
    private final Data data;

    public Primary(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final String name;
      public final Expression defaultValue;
      public final TypeRef type;

      public Data(String name, Expression defaultValue, TypeRef type) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
      }
    }
  }
}
