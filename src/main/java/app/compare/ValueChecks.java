/*
 * Checks syntax-tree nodes in two ways: the isValid methods test one node by passing each of its
 * parts to the Equalities helpers or to the matching isValid method here, and the same methods
 * compare two nodes part by part in the same way. Every check treats null as valid, and treats two
 * nulls as the same. Node kinds with several variants are told apart by instanceof, and a first
 * argument of an unlisted variant throws UnhandledCaseException. Composite checks call narrower
 * ones, so Target reaches Range and then Bounds, Statement reaches Pattern, Selector, Argument and
 * Header, and Spec reaches Expression and TypeRef.
 */
package app.compare;

import java.util.Iterator;
import java.util.List;

import syntax.Argument;
import syntax.Bounds;
import syntax.Clause;
import syntax.Condition;
import syntax.Declaration;
import syntax.Expression;
import syntax.FunctionDef;
import syntax.Header;
import syntax.NameInfo;
import syntax.Pattern;
import syntax.Position;
import syntax.Range;
import syntax.Selector;
import syntax.Span;
import syntax.Spec;
import syntax.Statement;
import syntax.Target;
import syntax.Template;
import syntax.TypeRef;
import syntax.Value;

import core.Equalities;
import errors.UnhandledCaseException;
import app.collections.ListUtils;

/**
 * Abstract, so it cannot be instantiated directly. All members are static and keep no state, so
 * the checks can be called in any order.
 */
public abstract class ValueChecks {

  /**
   * A null or placeholder argument is valid without further checks. A literal is valid when
   * Equalities.isValid accepts its data value.
   */
  public static final boolean isValidArgument(final Argument value) {
    if (value == null || value instanceof Argument.Placeholder) {
      return true;
    }
    if (value instanceof Argument.Literal) {
      return Equalities.isValid(((Argument.Literal) value).data().value);
    }
    // Reached only by an Argument subtype other than Placeholder and Literal. A new variant needs
    // a branch here and in sameArgument.
    throw new UnhandledCaseException();
  }

  /**
   * Offset and size must both pass the plain helper, and the && stops at the first part that
   * fails.
   */
  public static final boolean isValidSpan(final Span value) {
    return value == null
        ? true
        : Equalities.isValid(value.offset)
            && Equalities.isValid(value.size);
  }

  public static final boolean isValidLabel(final Clause.Label value) {
    return value == null
        ? true
        : Equalities.isValid(value.value);
  }

  /**
   * A comparison checks both operands with the strict helper, while a negation checks its single
   * value with the plain one. A comparison whose left operand fails never looks at its right
   * operand.
   */
  public static final boolean isValidCondition(final Condition value) {
    if (value == null) {
      return true;
    }
    if (value instanceof Condition.Comparison) {
      return Equalities.isValidStrict(((Condition.Comparison) value).data().left)
          && Equalities.isValidStrict(((Condition.Comparison) value).data().right);
    }
    if (value instanceof Condition.Negation) {
      return Equalities.isValid(((Condition.Negation) value).data().value);
    }
    throw new UnhandledCaseException();
  }

  /**
   * Each end goes to isValidBounds, which accepts null. A range with only one end set still passes
   * if that end is valid.
   */
  public static final boolean isValidRange(final Range value) {
    return value == null
        ? true
        : isValidBounds(value.from)
            && isValidBounds(value.to);
  }

  /**
   * A named pattern needs a valid name and range, while a wildcard has only a range to check. Both
   * use the plain helper.
   */
  public static final boolean isValidPattern(final Pattern value) {
    if (value == null) {
      return true;
    }
    if (value instanceof Pattern.NamedPattern) {
      return Equalities.isValid(((Pattern.NamedPattern) value).data().name)
          && Equalities.isValid(((Pattern.NamedPattern) value).data().range);
    }
    if (value instanceof Pattern.WildcardPattern) {
      return Equalities.isValid(((Pattern.WildcardPattern) value).data().range);
    }
    throw new UnhandledCaseException();
  }

  /**
   * Field selectors check their name and qualifier, and index selectors check only the index. An
   * unknown selector variant throws rather than returning false.
   */
  public static final boolean isValidSelector(final Selector value) {
    if (value == null) {
      return true;
    }
    if (value instanceof Selector.FieldSelector) {
      return Equalities.isValid(((Selector.FieldSelector) value).data().name)
          && Equalities.isValid(((Selector.FieldSelector) value).data().qualifier);
    }
    if (value instanceof Selector.IndexSelector) {
      return Equalities.isValid(((Selector.IndexSelector) value).data().index);
    }
    throw new UnhandledCaseException();
  }

  /**
   * Value, column and row go through the plain helper. The range goes through isValidRange, which
   * in turn checks each of its bounds.
   */
  public static final boolean isValidTarget(final Target value) {
    return value == null
        ? true
        : Equalities.isValid(value.value)
            && Equalities.isValid(value.column)
            && Equalities.isValid(value.row)
            && isValidRange(value.range);
  }

  /**
   * A call checks its name strictly, its type through isValidType and its result, open-paren and
   * close-paren spans through isValidSpan. A group checks its name strictly, its type when
   * present, and its one paren span.
   */
  public static final boolean isValidExpression(final Expression value) {
    if (value == null) {
      return true;
    }
    if (value instanceof Expression.Call) {
      return Equalities.isValidStrict(((Expression.Call) value).data().name)
          && isValidType(((Expression.Call) value).data().type)
          && isValidSpan(((Expression.Call) value).data().resultSpan)
          && isValidSpan(((Expression.Call) value).data().openParenSpan)
          && isValidSpan(((Expression.Call) value).data().closeParenSpan);
    }
    if (value instanceof Expression.Group) {
      return Equalities.isValidStrict(((Expression.Group) value).data().name)
          && (((Expression.Group) value).data().type == null
              || isValidType(((Expression.Group) value).data().type))
          && isValidSpan(((Expression.Group) value).data().parenSpan);
    }
    throw new UnhandledCaseException();
  }

  /**
   * Variables run their span and name through the plain helper. Constants run their value through
   * the strict helper.
   */
  public static final boolean isValidValue(final Value value) {
    if (value == null) {
      return true;
    }
    if (value instanceof Value.Variable) {
      return Equalities.isValid(((Value.Variable) value).data().span)
          && Equalities.isValid(((Value.Variable) value).data().name);
    }
    if (value instanceof Value.Constant) {
      return Equalities.isValidStrict(((Value.Constant) value).data().value);
    }
    if (value instanceof Value.Access) {
      // Position and selection may be null. In that case each of their ends is passed to the
      // strict helper as null rather than dereferenced, so a missing extent is judged by how
      // isValidStrict treats null.
      final Position.Extent position = ((Value.Access) value).data().position;
      final Position.Extent selection = ((Value.Access) value).data().selection;
      return Equalities.isValidStrict(((Value.Access) value).data().name)
          && Equalities.isValidStrict(position != null ? position.start : null)
          && Equalities.isValidStrict(position != null ? position.end : null)
          && Equalities.isValidStrict(selection != null ? selection.start : null)
          && Equalities.isValidStrict(selection != null ? selection.end : null);
    }
    throw new UnhandledCaseException();
  }

  public static final boolean isValidType(final TypeRef value) {
    return value == null
        ? true
        : Equalities.isValid(value.span)
            && Equalities.isValid(value.dimension)
            && Equalities.isValid(value.symbol);
  }

  /**
   * The type name is checked strictly. The tag and value conditions go through isValidCondition,
   * so either of them may be null.
   */
  public static final boolean isValidTemplate(final Template value) {
    return value == null
        ? true
        : Equalities.isValidStrict(value.typeName)
            && isValidCondition(value.onTag)
            && isValidCondition(value.onValue);
  }

  /**
   * Two nulls are the same at once. When only one side is null, each of its fields is read as null
   * and compared with the other side's field, so this case does not throw and the answer comes
   * from Equalities.same on those pairs. Arguments, statements, group name and name are compared
   * in that order, stopping at the first mismatch.
   */
  public static final boolean sameHeader(final Header value1, final Header value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.arguments, value2 == null ? null : value2.arguments)
            && Equalities.same(value1 == null ? null : value1.statements, value2 == null ? null : value2.statements)
            && Equalities.same(value1 == null ? null : value1.groupName, value2 == null ? null : value2.groupName)
            && Equalities.same(value1 == null ? null : value1.name, value2 == null ? null : value2.name);
  }

  /**
   * The branch is chosen by the variant of value1, and value2 must be the same variant; instanceof
   * also rejects a null value2. For example, an Assignment against a Jump gives false without
   * reading either one's data.
   */
  public static final boolean sameStatement(final Statement value1, final Statement value2) {
    if (value1 == null) {
      return value2 == null;
    }
    if (value1 instanceof Statement.Assignment) {
      return value2 instanceof Statement.Assignment
          && Equalities.same(((Statement.Assignment) value1).data().value, ((Statement.Assignment) value2).data().value);
    }
    if (value1 instanceof Statement.Loop) {
      // A missing argument list counts as an empty one.
      List<?> arguments1 = ((Statement.Loop) value1).data().arguments;
      if (arguments1 == null) {
        arguments1 = ListUtils.emptyList();
      }
      // A value2 that is null or of another variant gives false here, before any of its data is
      // read.
      if (!(value2 instanceof Statement.Loop)) {
        return false;
      }
      // Value, first and last are compared first, and any mismatch returns false before either
      // argument list is walked.
      if (!Equalities.same(((Statement.Loop) value1).data().value, ((Statement.Loop) value2).data().value)
          || !Equalities.same(((Statement.Loop) value1).data().first, ((Statement.Loop) value2).data().first)
          || !Equalities.same(((Statement.Loop) value1).data().last, ((Statement.Loop) value2).data().last)) {
        return false;
      }
      List<?> arguments2 = ((Statement.Loop) value2).data().arguments;
      // Normalised the same way as arguments1, so a null list on one side and an empty list on the
      // other compare as the same.
      if (arguments2 == null) {
        arguments2 = ListUtils.emptyList();
      }
      // Arguments are compared pairwise, in order.
      boolean sameArguments = arguments1.size() == arguments2.size();
      // arguments1 is walked with an iterator and arguments2 by index, and the equal-size check
      // keeps get(index) in range. For example, [Placeholder, Literal a] against [Placeholder,
      // Literal b] passes the first pair and then compares a with b through sameArgument.
      final Iterator<?> iterator = arguments1.iterator();
      int index = 0;
      while (sameArguments && iterator.hasNext()) {
        // Elements are cast to Argument, so a list holding any other type throws
        // ClassCastException here. The loop ends at the first differing pair, leaving
        // sameArguments false.
        sameArguments = sameArgument((Argument) iterator.next(), (Argument) arguments2.get(index));
        index++;
      }
      // The base, exit and pointer names are compared only after the arguments have matched.
      return sameArguments
          && Equalities.same(((Statement.Loop) value1).data().baseName, ((Statement.Loop) value2).data().baseName)
          && Equalities.same(((Statement.Loop) value1).data().exitName, ((Statement.Loop) value2).data().exitName)
          && Equalities.same(((Statement.Loop) value1).data().pointerName, ((Statement.Loop) value2).data().pointerName);
    }
    // Jump options are compared through Equalities.sameWrapped rather than Equalities.same.
    if (value1 instanceof Statement.Jump) {
      return value2 instanceof Statement.Jump
          && Equalities.same(((Statement.Jump) value1).data().value, ((Statement.Jump) value2).data().value)
          && Equalities.sameWrapped(((Statement.Jump) value1).data().options, ((Statement.Jump) value2).data().options);
    }
    // Subject and pattern both go through samePattern, and the scrutinee goes through
    // sameSelector. Nested nulls and unknown variants therefore behave as they do in those
    // methods.
    if (value1 instanceof Statement.Match) {
      return value2 instanceof Statement.Match
          && samePattern(((Statement.Match) value1).data().subject, ((Statement.Match) value2).data().subject)
          && samePattern(((Statement.Match) value1).data().pattern, ((Statement.Match) value2).data().pattern)
          && Equalities.sameWrapped(((Statement.Match) value1).data().options, ((Statement.Match) value2).data().options)
          && sameSelector(((Statement.Match) value1).data().scrutinee, ((Statement.Match) value2).data().scrutinee);
    }
    // Return is the last known variant, so any other Statement subtype reaches the throw.
    if (!(value1 instanceof Statement.Return)) {
      throw new UnhandledCaseException();
    }
    // The header goes through sameHeader, so two null headers count as the same.
    return value2 instanceof Statement.Return
        && Equalities.same(((Statement.Return) value1).data().name, ((Statement.Return) value2).data().name)
        && sameHeader(((Statement.Return) value1).data().header, ((Statement.Return) value2).data().header);
  }

  /**
   * Uses the same one-sided null handling as sameHeader. Info, target and type go through the
   * matching same methods here, while value and header go directly to Equalities.same.
   */
  public static final boolean sameDeclaration(final Declaration value1, final Declaration value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.value, value2 == null ? null : value2.value)
            && sameNameInfo(value1 == null ? null : value1.info, value2 == null ? null : value2.info)
            && Equalities.same(value1 == null ? null : value1.header, value2 == null ? null : value2.header)
            && sameTarget(value1 == null ? null : value1.target, value2 == null ? null : value2.target)
            && sameType(value1 == null ? null : value1.type, value2 == null ? null : value2.type);
  }

  /**
   * Size, default value, type and name are compared through Equalities.same, with the same
   * one-sided null handling as sameHeader.
   */
  public static final boolean sameNameInfo(final NameInfo value1, final NameInfo value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.size, value2 == null ? null : value2.size)
            && Equalities.same(value1 == null ? null : value1.defaultValue, value2 == null ? null : value2.defaultValue)
            && Equalities.same(value1 == null ? null : value1.type, value2 == null ? null : value2.type)
            && Equalities.same(value1 == null ? null : value1.name, value2 == null ? null : value2.name);
  }

  /**
   * Size is compared before depth. sameRange calls this for each of its ends.
   */
  public static final boolean sameBounds(final Bounds value1, final Bounds value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.size, value2 == null ? null : value2.size)
            && Equalities.same(value1 == null ? null : value1.depth, value2 == null ? null : value2.depth);
  }

  /**
   * Primary is the only known variant. A Primary value1 against a null value2 gives false through
   * instanceof.
   */
  public static final boolean sameSpec(final Spec value1, final Spec value2) {
    if (value1 == null) {
      return value2 == null;
    }
    if (!(value1 instanceof Spec.Primary)) {
      throw new UnhandledCaseException();
    }
    // The default value is an Expression and goes through sameExpression, which itself throws if
    // value1's default holds an unknown expression variant.
    return value2 instanceof Spec.Primary
        && Equalities.same(((Spec.Primary) value1).data().name, ((Spec.Primary) value2).data().name)
        && sameExpression(((Spec.Primary) value1).data().defaultValue, ((Spec.Primary) value2).data().defaultValue)
        && sameType(((Spec.Primary) value1).data().type, ((Spec.Primary) value2).data().type);
  }

  /**
   * Statements, expressions, exported, symbol, stepStart and span are compared in that order
   * through Equalities.same, with the one-sided null handling of sameHeader.
   */
  public static final boolean sameFunctionDef(final FunctionDef value1, final FunctionDef value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.statements, value2 == null ? null : value2.statements)
            && Equalities.same(value1 == null ? null : value1.expressions, value2 == null ? null : value2.expressions)
            && Equalities.same(value1 == null ? null : value1.exported, value2 == null ? null : value2.exported)
            && Equalities.same(value1 == null ? null : value1.symbol, value2 == null ? null : value2.symbol)
            && Equalities.same(value1 == null ? null : value1.stepStart, value2 == null ? null : value2.stepStart)
            && Equalities.same(value1 == null ? null : value1.span, value2 == null ? null : value2.span);
  }

  /**
   * Two placeholders are the same without their data being read. Two literals are compared by
   * their data values.
   */
  public static final boolean sameArgument(final Argument value1, final Argument value2) {
    if (value1 == null) {
      return value2 == null;
    }
    if (value1 instanceof Argument.Placeholder) {
      return value2 instanceof Argument.Placeholder;
    }
    // This check comes before value2 is looked at, so an unknown value1 variant throws even when
    // value2 is null.
    if (!(value1 instanceof Argument.Literal)) {
      throw new UnhandledCaseException();
    }
    return value2 instanceof Argument.Literal
        && Equalities.same(((Argument.Literal) value1).data().value, ((Argument.Literal) value2).data().value);
  }

  /**
   * sameExpression uses this for each of a call's three spans and a group's paren span.
   */
  public static final boolean sameSpan(final Span value1, final Span value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.offset, value2 == null ? null : value2.offset)
            && Equalities.same(value1 == null ? null : value1.size, value2 == null ? null : value2.size);
  }

  public static final boolean sameLabel(final Clause.Label value1, final Clause.Label value2) {
    return value1 == null
            && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.value, value2 == null ? null : value2.value);
  }

  /**
   * Both comparison operands go to Equalities.same. This differs from isValidCondition, which uses
   * the strict helper for them.
   */
  public static final boolean sameCondition(final Condition value1, final Condition value2) {
    if (value1 == null) {
      return value2 == null;
    }
    if (value1 instanceof Condition.Comparison) {
      return value2 instanceof Condition.Comparison
          && Equalities.same(((Condition.Comparison) value1).data().left, ((Condition.Comparison) value2).data().left)
          && Equalities.same(((Condition.Comparison) value1).data().right, ((Condition.Comparison) value2).data().right);
    }
    if (!(value1 instanceof Condition.Negation)) {
      throw new UnhandledCaseException();
    }
    return value2 instanceof Condition.Negation
        && Equalities.same(((Condition.Negation) value1).data().value, ((Condition.Negation) value2).data().value);
  }

  /**
   * Each end goes to sameBounds, so from and to that are null on both sides match. When one range
   * is null, its ends are passed as null.
   */
  public static final boolean sameRange(final Range value1, final Range value2) {
    return value1 == null
        && value2 == null
        ? true
        : sameBounds(value1 == null ? null : value1.from, value2 == null ? null : value2.from)
            && sameBounds(value1 == null ? null : value1.to, value2 == null ? null : value2.to);
  }

  /**
   * Named patterns compare name and range, while wildcards compare only range. A value2 of the
   * other variant gives false.
   */
  public static final boolean samePattern(final Pattern value1, final Pattern value2) {
    if (value1 == null) {
      return value2 == null;
    }
    if (value1 instanceof Pattern.NamedPattern) {
      return value2 instanceof Pattern.NamedPattern
          && Equalities.same(((Pattern.NamedPattern) value1).data().name, ((Pattern.NamedPattern) value2).data().name)
          && Equalities.same(((Pattern.NamedPattern) value1).data().range, ((Pattern.NamedPattern) value2).data().range);
    }
    if (!(value1 instanceof Pattern.WildcardPattern)) {
      throw new UnhandledCaseException();
    }
    return value2 instanceof Pattern.WildcardPattern
        && Equalities.same(((Pattern.WildcardPattern) value1).data().range, ((Pattern.WildcardPattern) value2).data().range);
  }

  /**
   * Field selectors compare name and qualifier, while index selectors compare only the index.
   */
  public static final boolean sameSelector(final Selector value1, final Selector value2) {
    if (value1 == null) {
      return value2 == null;
    }
    if (value1 instanceof Selector.FieldSelector) {
      return value2 instanceof Selector.FieldSelector
          && Equalities.same(((Selector.FieldSelector) value1).data().name, ((Selector.FieldSelector) value2).data().name)
          && Equalities.same(((Selector.FieldSelector) value1).data().qualifier, ((Selector.FieldSelector) value2).data().qualifier);
    }
    if (!(value1 instanceof Selector.IndexSelector)) {
      throw new UnhandledCaseException();
    }
    return value2 instanceof Selector.IndexSelector
        && Equalities.same(((Selector.IndexSelector) value1).data().index, ((Selector.IndexSelector) value2).data().index);
  }

  /**
   * Value, column and row are compared through Equalities.same, and the range through sameRange
   * and then sameBounds.
   */
  public static final boolean sameTarget(final Target value1, final Target value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.value, value2 == null ? null : value2.value)
            && Equalities.same(value1 == null ? null : value1.column, value2 == null ? null : value2.column)
            && Equalities.same(value1 == null ? null : value1.row, value2 == null ? null : value2.row)
            && sameRange(value1 == null ? null : value1.range, value2 == null ? null : value2.range);
  }

  /**
   * A group's type may be null on both sides, which sameType treats as the same.
   */
  public static final boolean sameExpression(final Expression value1, final Expression value2) {
    if (value1 == null) {
      return value2 == null;
    }
    if (value1 instanceof Expression.Call) {
      return value2 instanceof Expression.Call
          && Equalities.same(((Expression.Call) value1).data().name, ((Expression.Call) value2).data().name)
          && sameType(((Expression.Call) value1).data().type, ((Expression.Call) value2).data().type)
          && sameSpan(((Expression.Call) value1).data().resultSpan, ((Expression.Call) value2).data().resultSpan)
          && sameSpan(((Expression.Call) value1).data().openParenSpan, ((Expression.Call) value2).data().openParenSpan)
          && sameSpan(((Expression.Call) value1).data().closeParenSpan, ((Expression.Call) value2).data().closeParenSpan);
    }
    if (!(value1 instanceof Expression.Group)) {
      throw new UnhandledCaseException();
    }
    return value2 instanceof Expression.Group
        && Equalities.same(((Expression.Group) value1).data().name, ((Expression.Group) value2).data().name)
        && sameType(((Expression.Group) value1).data().type, ((Expression.Group) value2).data().type)
        && sameSpan(((Expression.Group) value1).data().parenSpan, ((Expression.Group) value2).data().parenSpan);
  }

  public static final boolean sameValue(final Value value1, final Value value2) {
    if (value1 == null) {
      return value2 == null;
    }
    if (value1 instanceof Value.Variable) {
      return value2 instanceof Value.Variable
          && Equalities.same(((Value.Variable) value1).data().span, ((Value.Variable) value2).data().span)
          && Equalities.same(((Value.Variable) value1).data().name, ((Value.Variable) value2).data().name);
    }
    if (value1 instanceof Value.Constant) {
      return value2 instanceof Value.Constant
          && Equalities.same(((Value.Constant) value1).data().value, ((Value.Constant) value2).data().value);
    }
    if (!(value1 instanceof Value.Access)) {
      throw new UnhandledCaseException();
    }
    // This is tested separately because the Access branch reads its extents into locals before the
    // final comparison.
    if (!(value2 instanceof Value.Access)) {
      return false;
    }
    // A missing extent on either side turns its start and end into null. Two accesses that both
    // lack a position therefore compare null with null for those ends.
    final Position.Extent position1 = ((Value.Access) value1).data().position;
    final Position.Extent position2 = ((Value.Access) value2).data().position;
    final Position.Extent selection1 = ((Value.Access) value1).data().selection;
    final Position.Extent selection2 = ((Value.Access) value2).data().selection;
    return Equalities.same(((Value.Access) value1).data().name, ((Value.Access) value2).data().name)
        && Equalities.same(position1 != null ? position1.start : null, position2 != null ? position2.start : null)
        && Equalities.same(position1 != null ? position1.end : null, position2 != null ? position2.end : null)
        && Equalities.same(selection1 != null ? selection1.start : null, selection2 != null ? selection2.start : null)
        && Equalities.same(selection1 != null ? selection1.end : null, selection2 != null ? selection2.end : null);
  }

  public static final boolean sameType(final TypeRef value1, final TypeRef value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.span, value2 == null ? null : value2.span)
            && Equalities.same(value1 == null ? null : value1.dimension, value2 == null ? null : value2.dimension)
            && Equalities.same(value1 == null ? null : value1.symbol, value2 == null ? null : value2.symbol);
  }

  /**
   * The tag and value conditions go through sameCondition, which throws if value1 holds an unknown
   * condition variant.
   */
  public static final boolean sameTemplate(final Template value1, final Template value2) {
    return value1 == null
        && value2 == null
        ? true
        : Equalities.same(value1 == null ? null : value1.typeName, value2 == null ? null : value2.typeName)
            && sameCondition(value1 == null ? null : value1.onTag, value2 == null ? null : value2.onTag)
            && sameCondition(value1 == null ? null : value1.onValue, value2 == null ? null : value2.onValue);
  }

  /**
   * Arguments, statements, group name and name each go through the plain helper. isValidStatement
   * calls this for a Return's header.
   */
  public static final boolean isValidHeader(final Header value) {
    return value == null
        ? true
        : Equalities.isValid(value.arguments)
            && Equalities.isValid(value.statements)
            && Equalities.isValid(value.groupName)
            && Equalities.isValid(value.name);
  }

  /**
   * Mirrors the branches of sameStatement for a single node.
   */
  public static final boolean isValidStatement(final Statement value) {
    if (value == null) {
      return true;
    }
    if (value instanceof Statement.Assignment) {
      return Equalities.isValid(((Statement.Assignment) value).data().value);
    }
    if (value instanceof Statement.Loop) {
      // Value, first and last are checked before the argument list, and any failure returns false
      // at once.
      if (!Equalities.isValid(((Statement.Loop) value).data().value)
          || !Equalities.isValid(((Statement.Loop) value).data().first)
          || !Equalities.isValid(((Statement.Loop) value).data().last)) {
        return false;
      }
      // A missing argument list counts as valid.
      boolean validArguments = true;
      final List<?> arguments = ((Statement.Loop) value).data().arguments;
      if (arguments != null) {
        // Each element is cast to Argument and passed to isValidArgument, which accepts null
        // elements. The loop breaks at the first invalid argument.
        for (final Object argument : arguments) {
          if (!isValidArgument((Argument) argument)) {
            validArguments = false;
            break;
          }
        }
      }
      return validArguments
          && Equalities.isValid(((Statement.Loop) value).data().baseName)
          && Equalities.isValid(((Statement.Loop) value).data().exitName)
          && Equalities.isValid(((Statement.Loop) value).data().pointerName);
    }
    // The options go through isValidWrapped rather than the plain helper.
    if (value instanceof Statement.Jump) {
      return Equalities.isValid(((Statement.Jump) value).data().value)
          && Equalities.isValidWrapped(((Statement.Jump) value).data().options);
    }
    // Patterns, options and scrutinee are checked in that order. An unknown pattern or selector
    // variant throws from the nested check.
    if (value instanceof Statement.Match) {
      return isValidPattern(((Statement.Match) value).data().subject)
          && isValidPattern(((Statement.Match) value).data().pattern)
          && Equalities.isValidWrapped(((Statement.Match) value).data().options)
          && isValidSelector(((Statement.Match) value).data().scrutinee);
    }
    // Any Statement subtype other than the five handled variants reaches the throw.
    if (!(value instanceof Statement.Return)) {
      throw new UnhandledCaseException();
    }
    return Equalities.isValid(((Statement.Return) value).data().name)
        && isValidHeader(((Statement.Return) value).data().header);
  }

  /**
   * The value is checked strictly and the header with the plain helper. Info, target and type go
   * through the matching checks here.
   */
  public static final boolean isValidDeclaration(final Declaration value) {
    return value == null
        ? true
        : Equalities.isValidStrict(value.value)
            && isValidNameInfo(value.info)
            && Equalities.isValid(value.header)
            && isValidTarget(value.target)
            && isValidType(value.type);
  }

  /**
   * All four parts use the strict helper, unlike isValidBounds, which uses only the plain one.
   */
  public static final boolean isValidNameInfo(final NameInfo value) {
    return value == null
        ? true
        : Equalities.isValidStrict(value.size)
            && Equalities.isValidStrict(value.defaultValue)
            && Equalities.isValidStrict(value.type)
            && Equalities.isValidStrict(value.name);
  }

  public static final boolean isValidBounds(final Bounds value) {
    return value == null
        ? true
        : Equalities.isValid(value.size)
            && Equalities.isValid(value.depth);
  }

  /**
   * Primary is the only known variant. Its default value goes through isValidExpression, so an
   * unknown expression variant throws from there.
   */
  public static final boolean isValidSpec(final Spec value) {
    if (value == null) {
      return true;
    }
    if (!(value instanceof Spec.Primary)) {
      throw new UnhandledCaseException();
    }
    return Equalities.isValid(((Spec.Primary) value).data().name)
        && isValidExpression(((Spec.Primary) value).data().defaultValue)
        && isValidType(((Spec.Primary) value).data().type);
  }

  /**
   * Statements, expressions, exported and symbol use the plain helper. stepStart and span use the
   * strict one.
   */
  public static final boolean isValidFunctionDef(final FunctionDef value) {
    return value == null
        ? true
        : Equalities.isValid(value.statements)
            && Equalities.isValid(value.expressions)
            && Equalities.isValid(value.exported)
            && Equalities.isValid(value.symbol)
            && Equalities.isValidStrict(value.stepStart)
            && Equalities.isValidStrict(value.span);
  }
}
