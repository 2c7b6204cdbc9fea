/*
 * Models a value as a variable, a constant or an access, each immutable, with its fields in a
 * nested Data read through data(). A variable keeps a span and a name, and a constant keeps only
 * its value.
 */
package syntax;

/**
 * A value: a variable, a constant or an access with its position and selection.
 */
public abstract class Value {
  public static final class Variable extends Value {
    private final Data data;

    public Variable(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final Object span;
      public final String name;

      public Data(Object span, String name) {
        this.span = span;
        this.name = name;
      }
    }
  }

  public static final class Constant extends Value {
    private final Data data;

    public Constant(Data data) {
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

  public static final class Access extends Value {
    private final Data data;

    public Access(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    /**
     * An access keeps a name and two Position.Extent values, one for its position and one for its
     * selection; each extent's start and end is a boxed Integer and may be null.
     */
    public static final class Data {
      public final String name;
      public final Position.Extent position;
      public final Position.Extent selection;

      public Data(String name, Position.Extent position, Position.Extent selection) {
        this.name = name;
        this.position = position;
        this.selection = selection;
      }
    }
  }
}
