package expression;

import java.util.List;

/**
 * The expressions of a list field, in order.
 */
public class ExpressionList {
  private final List expressions;

  public ExpressionList(List expressions) {
    // The list is held itself, not copied, so later changes to it show here.
    this.expressions = expressions;
  }

  public List getExpressions() {
    return expressions;
  }
}
