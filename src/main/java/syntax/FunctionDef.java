/*
 * Holds a function definition as immutable fields: its statements and expressions as untyped
 * lists, whether it is exported, its symbol, a starting step number and an untyped span.
 */
package syntax;

import java.util.List;

/**
 * A function definition.
 */
public class FunctionDef {
  public final List<?> statements;
  public final List<?> expressions;
  public final Boolean exported;
  public final String symbol;
  public final Integer stepStart;
  public final Object span;

  public FunctionDef(List<?> statements, List<?> expressions, Boolean exported, String symbol, Integer stepStart, Object span) {
    this.statements = statements;
    this.expressions = expressions;
    this.exported = exported;
    this.symbol = symbol;
    this.stepStart = stepStart;
    this.span = span;
  }
}
