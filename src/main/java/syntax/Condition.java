/*
 * Holds a condition as one of two immutable kinds, each wrapping a Data holder read through
 * data(): a comparison keeps a left and a right operand, a negation keeps the single operand it
 * negates. Operands are untyped Objects, so a caller must know what each one holds.
 */
package syntax;

/**
 * A condition: a comparison of two operands or the negation of one.
 */
public abstract class Condition {
  public static final class Comparison extends Condition {
    private final Data data;

    public Comparison(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final Object left;
      public final Object right;

      public Data(Object left, Object right) {
        this.left = left;
        this.right = right;
      }
    }
  }

  public static final class Negation extends Condition {
    private final Data data;

    public Negation(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final Object value;

      public Data(Object value) {
        this.value = value;
      }
    }
  }
}
