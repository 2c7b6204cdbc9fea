/*
 * Models a pattern as a named pattern or a wildcard, each immutable, with a nested Data read
 * through data(). Both kinds keep an untyped range; only the named kind also keeps a name.
 * Statement.Match uses two patterns, one for its subject and one for its pattern.
 */
package syntax;

/**
 * A pattern: named or a wildcard, each over a range.
 */
public abstract class Pattern {
  public static final class NamedPattern extends Pattern {
    private final Data data;

    public NamedPattern(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final String name;
      public final Object range;

      public Data(String name, Object range) {
        this.name = name;
        this.range = range;
      }
    }
  }

  public static final class WildcardPattern extends Pattern {
    private final Data data;

    public WildcardPattern(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final Object range;

      public Data(Object range) {
        this.range = range;
      }
    }
  }
}
