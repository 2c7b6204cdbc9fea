/*
 * Checks the validity and equality functions of ValueChecks over the syntax types. It covers
 * nested statements built by match() and loop(), null handling, and types that require their
 * fields against types that do not. It also covers an anonymous subtype that the checks do not
 * handle. Equality is compared field by field, including the options arrays and the argument
 * lists.
 */
package app.compare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import errors.UnhandledCaseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import syntax.Argument;
import syntax.Condition;
import syntax.Header;
import syntax.Pattern;
import syntax.Position;
import syntax.Selector;
import syntax.Statement;
import syntax.Template;
import syntax.Value;

@RunWith(RobolectricTestRunner.class)
public class ValueChecksTest {
  /**
   * Builds a Match in which only the pattern name and the options array vary, so two results
   * differ exactly where their arguments do.
   */
  private static Statement match(String name, Object... options) {
    return new Statement.Match(new Statement.Match.Data(
        new Pattern.NamedPattern(new Pattern.NamedPattern.Data(name, 1)),
        new Pattern.WildcardPattern(new Pattern.WildcardPattern.Data(null)),
        options, new Selector.IndexSelector(new Selector.IndexSelector.Data(2))));
  }

  private static Statement loop(Argument... arguments) {
    // Only the argument list varies, and every other loop field is fixed.
    return new Statement.Loop(new Statement.Loop.Data(Arrays.asList(arguments), 1, 0, 9, "b", null, null));
  }

  @Test
  public void nestedStatementIsValidAndComparedFieldByField() {
    assertTrue(ValueChecks.isValidStatement(match("a", "x")));
    assertTrue(ValueChecks.sameStatement(match("a", "x"), match("a", "x")));
    assertFalse(ValueChecks.sameStatement(match("a", "x"), match("b", "x")));
    // Options are compared by content. Separate arrays holding "x" are equal, while "x" against
    // "y" is not.
    assertFalse(ValueChecks.sameStatement(match("a", "x"), match("a", "y")));
    Argument literal = new Argument.Literal(new Argument.Literal.Data("v"));
    assertTrue(ValueChecks.sameStatement(loop(literal, new Argument.Placeholder()),
        loop(new Argument.Literal(new Argument.Literal.Data("v")), new Argument.Placeholder())));
    // Argument lists must match element by element, including the kind of each argument.
    assertFalse(ValueChecks.sameStatement(loop(literal), loop(new Argument.Placeholder())));
  }

  @Test
  public void nullsAreValidAndSame() {
    assertTrue(ValueChecks.isValidStatement(null) && ValueChecks.isValidTemplate(null));
    assertTrue(ValueChecks.sameStatement(null, null) && ValueChecks.sameHeader(null, null));
    assertFalse(ValueChecks.sameStatement(match("a"), null));
    // A Header whose fields are all null counts as equal to null, but a single non-null field
    // breaks that.
    assertTrue(ValueChecks.sameHeader(new Header(null, null, null, null), null));
    assertFalse(ValueChecks.sameHeader(new Header(null, null, null, "n"), null));
  }

  @Test
  public void strictChecksRejectMissingFieldsOrdinaryOnesAccept() {
    // A Comparison with a null first field is invalid, while a Negation with a null field is still
    // valid, so only some types require their fields.
    assertFalse(ValueChecks.isValidCondition(new Condition.Comparison(new Condition.Comparison.Data(null, 1))));
    assertTrue(ValueChecks.isValidCondition(new Condition.Negation(new Condition.Negation.Data(null))));
    assertFalse(ValueChecks.isValidTemplate(new Template(null, null, null)));
    assertTrue(ValueChecks.isValidTemplate(new Template("t", null, null)));
    Position.Extent extent = new Position.Extent(0, 3);
    // Value.Access needs both extents, so a null first extent fails.
    assertTrue(ValueChecks.isValidValue(new Value.Access(new Value.Access.Data("n", extent, extent))));
    assertFalse(ValueChecks.isValidValue(new Value.Access(new Value.Access.Data("n", null, extent))));
  }

  @Test
  public void unlistedSubtypeThrows() {
    // An anonymous subtype matches no handled case, so validity and equality checks throw
    // UnhandledCaseException instead of returning false.
    Statement other = new Statement() {};
    assertThrows(UnhandledCaseException.class, () -> ValueChecks.isValidStatement(other));
    assertThrows(UnhandledCaseException.class, () -> ValueChecks.sameStatement(other, null));
    assertThrows(UnhandledCaseException.class, () -> ValueChecks.isValidArgument(new Argument() {}));
  }
}
