/*
 * Models a selector as a field selector, holding a field name and a qualifier, or an index
 * selector, holding an index; each is immutable and exposes a nested Data through data().
 * Statement.Match keeps one as its scrutinee.
 */
package syntax;

/**
 * A selector: by field name or by index.
 */
public abstract class Selector {
  public static final class FieldSelector extends Selector {
    private final Data data;

    public FieldSelector(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final String name;
      public final String qualifier;

      public Data(String name, String qualifier) {
        this.name = name;
        this.qualifier = qualifier;
      }
    }
  }

  public static final class IndexSelector extends Selector {
    private final Data data;

    public IndexSelector(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      /**
       * The index is a boxed Integer, so it may be null.
       */
      public final Integer index;

      public Data(Integer index) {
        this.index = index;
      }
    }
  }
}
