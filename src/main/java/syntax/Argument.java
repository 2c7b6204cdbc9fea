package syntax;

/**
 * An argument of a loop: a placeholder or a literal value.
 */
public abstract class Argument {
  /**
   * Carries no data; only Literal holds a value.
   */
  public static final class Placeholder extends Argument {
  }

  public static final class Literal extends Argument {
    private final Data data;

    public Literal(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      /**
       * Typed as Object, so the kind of literal is known only by checking it.
       */
      public final Object value;

      public Data(Object value) {
        this.value = value;
      }
    }
  }
}
