/*
 * Models a statement as one of five immutable kinds: assignment, loop, jump, match and return.
 * Each kind wraps a nested Data holder that is set once in its constructor and read through
 * data(), so a consumer picks the kind with instanceof and then reads that kind's fields. Most
 * fields are untyped Objects or wildcard lists; only match and return use typed parts from this
 * package: Pattern, Selector and Header.
 */
package syntax;

import java.util.List;

/**
 * A statement: assignment, loop, jump, match or return.
 */
public abstract class Statement {
  public static final class Assignment extends Statement {
    private final Data data;

    public Assignment(Data data) {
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

  public static final class Loop extends Statement {
    private final Data data;

    public Loop(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    /**
     * A loop keeps its argument list, a value, a first and a last value, and three names for its
     * base, its exit and its pointer. The list is a List<?>, so nothing here checks the type of
     * its elements.
     */
    public static final class Data {
      public final List<?> arguments;
      public final Object value;
      public final Object first;
      public final Object last;
      public final String baseName;
      public final String exitName;
      public final String pointerName;

      public Data(List<?> arguments, Object value, Object first, Object last, String baseName, String exitName, String pointerName) {
        this.arguments = arguments;
        this.value = value;
        this.first = first;
        this.last = last;
        this.baseName = baseName;
        this.exitName = exitName;
        this.pointerName = pointerName;
      }
    }
  }

  public static final class Jump extends Statement {
    private final Data data;

    public Jump(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final Object value;
      public final Object options;

      public Data(Object value, Object options) {
        this.value = value;
        this.options = options;
      }
    }
  }

  public static final class Match extends Statement {
    private final Data data;

    public Match(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    /**
     * A match keeps two Patterns, its options and a Selector as its scrutinee; the constructor
     * checks nothing, so any of them may be null.
     */
    public static final class Data {
      public final Pattern subject;
      public final Pattern pattern;
      public final Object options;
      public final Selector scrutinee;

      public Data(Pattern subject, Pattern pattern, Object options, Selector scrutinee) {
        this.subject = subject;
        this.pattern = pattern;
        this.options = options;
        this.scrutinee = scrutinee;
      }
    }
  }

  public static final class Return extends Statement {
    private final Data data;

    public Return(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    /**
     * A return keeps a name and the Header of the block it returns.
     */
    public static final class Data {
      public final String name;
      public final Header header;

      public Data(String name, Header header) {
        this.name = name;
        this.header = header;
      }
    }
  }
}
