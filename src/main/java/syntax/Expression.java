/*
 * Models an expression as a call or a parenthesized group, each immutable, with its fields in a
 * nested Data holder returned by data(). Both kinds carry a name and a TypeRef. A call records
 * three source Spans, for its result, its opening parenthesis and its closing parenthesis; a group
 * records one Span for its parentheses.
 */
package syntax;

/**
 * An expression: a call or a parenthesized group.
 */
public abstract class Expression {
  public static final class Call extends Expression {
    private final Data data;

    public Call(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final String name;
      public final TypeRef type;
      /**
       * Each Span holds an offset and a size, so these three mark where the call's parts sit in
       * the source text.
       */
      public final Span resultSpan;
      public final Span openParenSpan;
      public final Span closeParenSpan;

      public Data(String name, TypeRef type, Span resultSpan, Span openParenSpan, Span closeParenSpan) {
        this.name = name;
        this.type = type;
        this.resultSpan = resultSpan;
        this.openParenSpan = openParenSpan;
        this.closeParenSpan = closeParenSpan;
      }
    }
  }

  public static final class Group extends Expression {
    private final Data data;

    public Group(Data data) {
      this.data = data;
    }

    public Data data() {
      return data;
    }

    public static final class Data {
      public final String name;
      public final TypeRef type;
      public final Span parenSpan;

      public Data(String name, TypeRef type, Span parenSpan) {
        this.name = name;
        this.type = type;
        this.parenSpan = parenSpan;
      }
    }
  }
}
