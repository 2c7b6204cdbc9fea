/*
 * Turns one named field of a JSONObject into a TemplateField. It tries, in order, the field's own
 * value, a "$"-prefixed reference, a copy of the caller's fallback field, and finally a missing
 * marker. Two families share that chain. The WithFallback methods use throwing reads: they report
 * the JsonParseException and rethrow it only when fallbackValue finds nothing. The optional-read
 * methods treat a null read as absence and end in a missing marker rather than null. The shorter
 * overloads only fill in JsonReader's identity converter or always-valid validators, then
 * delegate.
 */
package json.parse;

import java.util.List;

import expression.ExpressionList;
import app.expression.Identifier;

import fields.TemplateField;
import fields.TemplateFields;

import function.Converter;
import function.Creator;

import json.ErrorLogger;
import json.JsonParseException;
import json.ParsingEnvironment;

import org.json.JSONObject;

public abstract class JsonParsers {

  /**
   * Passed as the validator for the "$" reference read. It casts the value to String and fails for
   * a zero-length string.
   */
  private static final ObjectValidator nonEmptyCheck = value -> isNonEmpty((String) value);

  // Reads the "$"-prefixed reference that may stand in for the field's value.
  public static String getDollarString(JSONObject json, String fieldName, ErrorLogger logger, ParsingEnvironment env) {
    // For fieldName "width" the key looked up is "$width".
    String key = "$" + fieldName;
    return (String) JsonReader.readOptionalRaw(json, key, nonEmptyCheck, logger, env);
  }

  // Returns null when there is neither a reference nor a fallback and the field is not raw.
  public static TemplateField fallbackValue(boolean isRawJson, String reference, TemplateField fallbackField) {
    if (reference != null) {
      return new TemplateField.Reference(isRawJson, reference);
    } else if (fallbackField != null) {
      return TemplateFields.copy(fallbackField, isRawJson);
    } else {
      return isRawJson ? TemplateField.Companion.missing(isRawJson) : null;
    }
  }

  private static boolean isNonEmpty(String str) {
    return !str.isEmpty();
  }

  /**
   * Reads the field as an expression list with an always-valid item check. Unlike the catch-based
   * methods it never reports or rethrows. With no value, reference or fallback, it returns a
   * missing marker even for a non-raw field.
   */
  public static TemplateField parseNamedValue(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ListValidator validator, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    ExpressionList namedValue = JsonReader.readOptionalExpressionList(json, fieldName, converter, validator, JsonReader.alwaysValid(), logger, env, typeValidator);
    if (namedValue != null) {
      return new TemplateField.Value(isRawJson, namedValue);
    } else {
      String reference = getDollarString(json, fieldName, logger, env);
      if (reference != null) {
        return new TemplateField.Reference(isRawJson, reference);
      } else if (fallbackField != null) {
        return TemplateFields.copy(fallbackField, isRawJson);
      } else {
        return TemplateField.Companion.missing(isRawJson);
      }
    }
  }

  /**
   * The "$" reference is looked up only inside the catch. A value that reads cleanly therefore
   * wins even when a "$" key is also present.
   */
  public static TemplateField parseObjectWithFallback(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    try {
      Object value = JsonReader.read(json, fieldName, converter, validator, logger, env);
      return new TemplateField.Value(isRawJson, value);
    } catch (JsonParseException exception) {
      // Reported before recovery is tried, so a failure later covered by a reference or fallback
      // still reaches ErrorReporter.
      ErrorReporter.report(exception);
      String reference = getDollarString(json, fieldName, logger, env);
      TemplateField fallback = fallbackValue(isRawJson, reference, fallbackField);
      if (fallback != null) {
        return fallback;
      } else {
        // Reached only for a non-raw field with no reference and no fallback; the original
        // exception goes out unchanged.
        throw exception;
      }
    }
  }

  /**
   * Same recovery rule as parseObjectWithFallback, but the read goes through a Creator
   * converter.
   */
  public static TemplateField parseTypedWithFallback(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Creator converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    try {
      Object value = JsonReader.readTyped(json, fieldName, converter, validator, logger, env);
      return new TemplateField.Value(isRawJson, value);
    } catch (JsonParseException exception) {
      ErrorReporter.report(exception);
      String reference = getDollarString(json, fieldName, logger, env);
      TemplateField fallback = fallbackValue(isRawJson, reference, fallbackField);
      if (fallback != null) {
        return fallback;
      } else {
        throw exception;
      }
    }
  }

  /**
   * Creator read with validation switched off; recovery is that of parseTypedWithFallback.
   */
  public static TemplateField parseTyped(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Creator converter, ErrorLogger logger, ParsingEnvironment env) {
    ObjectValidator validator = JsonReader.alwaysValid();
    return parseTypedWithFallback(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env);
  }

  /**
   * Identity conversion and no validation; a read failure recovers exactly as in
   * parseObjectWithFallback.
   */
  public static TemplateField parseDefault(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, ErrorLogger logger, ParsingEnvironment env) {
    Converter converter = JsonReader.identity();
    ObjectValidator validator = JsonReader.alwaysValid();
    return parseObjectWithFallback(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env);
  }

  /**
   * Although it takes a validator like the object readers, it goes through readExpression. The
   * stored value is therefore an Identifier rather than the raw read value.
   */
  public static TemplateField parseValidated(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    Converter converter = JsonReader.identity();
    return parseValidatedWithFallback(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env, typeValidator);
  }

  public static TemplateField parseValidatedWithFallback(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    try {
      // The expression read is the only step here that can throw; typeValidator is just forwarded
      // to it.
      Identifier value = JsonReader.readExpression(json, fieldName, converter, validator, logger, env, typeValidator);
      return new TemplateField.Value(isRawJson, value);
    } catch (JsonParseException exception) {
      ErrorReporter.report(exception);
      String reference = getDollarString(json, fieldName, logger, env);
      TemplateField fallback = fallbackValue(isRawJson, reference, fallbackField);
      if (fallback != null) {
        return fallback;
      } else {
        throw exception;
      }
    }
  }

  /**
   * Same expression read with validation switched off; recovery is that of
   * parseValidatedWithFallback.
   */
  public static TemplateField parseWithDefault(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    ObjectValidator validator = JsonReader.alwaysValid();
    return parseValidatedWithFallback(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env, typeValidator);
  }

  /**
   * Identity converter and no validation on top of the expression read.
   */
  public static TemplateField parseWithDefaultValidator(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    Converter converter = JsonReader.identity();
    ObjectValidator validator = JsonReader.alwaysValid();
    return parseValidatedWithFallback(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env, typeValidator);
  }

  /**
   * The list validator and the itemValidator both go to readList. Any failure there is reported
   * and recovered like the single-value readers.
   */
  public static TemplateField parseListWithFallback(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Creator converter, ListValidator listValidator, ObjectValidator itemValidator, ErrorLogger logger, ParsingEnvironment env) {
    try {
      List list = JsonReader.readList(json, fieldName, converter, listValidator, itemValidator, logger, env);
      return new TemplateField.Value(isRawJson, list);
    } catch (JsonParseException exception) {
      ErrorReporter.report(exception);
      String reference = getDollarString(json, fieldName, logger, env);
      TemplateField fallback = fallbackValue(isRawJson, reference, fallbackField);
      if (fallback != null) {
        return fallback;
      }
      throw exception;
    }
  }

  /**
   * Only the list-level check applies; items get the always-valid check.
   */
  public static TemplateField parseListDefault(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Creator converter, ListValidator listValidator, ErrorLogger logger, ParsingEnvironment env) {
    ObjectValidator itemValidator = JsonReader.alwaysValid();
    return parseListWithFallback(json, fieldName, isRawJson, fallbackField, converter, listValidator, itemValidator, logger, env);
  }

  /**
   * Has no exception handling. A null read means absence, and the "$" reference is looked up only
   * then, so a present value always wins over a reference.
   */
  public static TemplateField parseOptional(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    Object optionalValue = JsonReader.readOptional(json, fieldName, converter, validator, logger, env);
    if (optionalValue != null) {
      return new TemplateField.Value(isRawJson, optionalValue);
    } else {
      String reference = getDollarString(json, fieldName, logger, env);
      if (reference != null) {
        return new TemplateField.Reference(isRawJson, reference);
      } else if (fallbackField != null) {
        return TemplateFields.copy(fallbackField, isRawJson);
      } else {
        return TemplateField.Companion.missing(isRawJson);
      }
    }
  }

  /**
   * parseOptional with validation switched off.
   */
  public static TemplateField parseOptionalDefault(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ErrorLogger logger, ParsingEnvironment env) {
    ObjectValidator validator = JsonReader.alwaysValid();
    return parseOptional(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env);
  }

  /**
   * Optional read through a Creator converter. The null handling matches parseOptional.
   */
  public static TemplateField parseOptionalTyped(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Creator converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    // Here a Creator builds the value, in place of a Converter.
    Object optionalValue = JsonReader.readOptionalTyped(json, fieldName, converter, validator, logger, env);
    if (optionalValue != null) {
      return new TemplateField.Value(isRawJson, optionalValue);
    } else {
      String reference = getDollarString(json, fieldName, logger, env);
      if (reference != null) {
        return new TemplateField.Reference(isRawJson, reference);
      } else if (fallbackField != null) {
        return TemplateFields.copy(fallbackField, isRawJson);
      } else {
        return TemplateField.Companion.missing(isRawJson);
      }
    }
  }

  /**
   * parseOptionalTyped with validation switched off.
   */
  public static TemplateField parseOptionalTypedDefault(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Creator converter, ErrorLogger logger, ParsingEnvironment env) {
    ObjectValidator validator = JsonReader.alwaysValid();
    return parseOptionalTyped(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env);
  }

  /**
   * Identity converter and no validation, so any non-null read is kept as-is.
   */
  public static TemplateField parseOptionalSimple(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, ErrorLogger logger, ParsingEnvironment env) {
    Converter converter = JsonReader.identity();
    ObjectValidator validator = JsonReader.alwaysValid();
    return parseOptional(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env);
  }

  /**
   * Expression read with identity conversion; the caller's validator still applies.
   */
  public static TemplateField parseExpression(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    Converter converter = JsonReader.identity();
    return parseExpressionWithFallback(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env, typeValidator);
  }

  public static TemplateField parseExpressionWithFallback(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    // A null here covers an absent field. Anything non-null is wrapped as the value with no
    // further check.
    Identifier expression = JsonReader.readOptionalExpression(json, fieldName, converter, validator, logger, env, null, typeValidator);
    if (expression != null) {
      return new TemplateField.Value(isRawJson, expression);
    } else {
      String reference = getDollarString(json, fieldName, logger, env);
      if (reference != null) {
        return new TemplateField.Reference(isRawJson, reference);
      } else if (fallbackField != null) {
        return TemplateFields.copy(fallbackField, isRawJson);
      } else {
        return TemplateField.Companion.missing(isRawJson);
      }
    }
  }

  /**
   * Same as parseExpressionWithFallback, with validation switched off.
   */
  public static TemplateField parseExpressionDefault(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    ObjectValidator validator = JsonReader.alwaysValid();
    return parseExpressionWithFallback(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env, typeValidator);
  }

  /**
   * Unlike parseExpressionDefault, this uses defaultExpressionValidator. The value is therefore
   * still checked even though the caller passes no validator.
   */
  public static TemplateField parseExpressionSimple(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    Converter converter = JsonReader.identity();
    ObjectValidator validator = JsonReader.defaultExpressionValidator();
    return parseExpressionWithFallback(json, fieldName, isRawJson, fallbackField, converter, validator, logger, env, typeValidator);
  }

  /**
   * Optional list read. A null list falls through to the reference, then the fallback copy, then
   * the missing marker, as in parseOptional.
   */
  public static TemplateField parseArray(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ListValidator listValidator, ObjectValidator itemValidator, ErrorLogger logger, ParsingEnvironment env) {
    List values = JsonReader.readOptionalList(json, fieldName, converter, listValidator, itemValidator, logger, env);
    if (values != null) {
      return new TemplateField.Value(isRawJson, values);
    } else {
      String reference = getDollarString(json, fieldName, logger, env);
      if (reference != null) {
        return new TemplateField.Reference(isRawJson, reference);
      } else if (fallbackField != null) {
        return TemplateFields.copy(fallbackField, isRawJson);
      } else {
        return TemplateField.Companion.missing(isRawJson);
      }
    }
  }

  /**
   * Only the list-level check applies; items get the always-valid check.
   */
  public static TemplateField parseArrayDefault(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Converter converter, ListValidator listValidator, ErrorLogger logger, ParsingEnvironment env) {
    ObjectValidator itemValidator = JsonReader.alwaysValid();
    return parseArray(json, fieldName, isRawJson, fallbackField, converter, listValidator, itemValidator, logger, env);
  }

  /**
   * Takes no item validator; the Creator and the list validator are the only checks passed to
   * readOptionalTypedList.
   */
  public static TemplateField parseArrayTyped(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Creator converter, ListValidator listValidator, ErrorLogger logger, ParsingEnvironment env) {
    List values = JsonReader.readOptionalTypedList(json, fieldName, converter, listValidator, logger, env);
    if (values != null) {
      return new TemplateField.Value(isRawJson, values);
    } else {
      String reference = getDollarString(json, fieldName, logger, env);
      if (reference != null) {
        return new TemplateField.Reference(isRawJson, reference);
      } else if (fallbackField != null) {
        return TemplateFields.copy(fallbackField, isRawJson);
      } else {
        return TemplateField.Companion.missing(isRawJson);
      }
    }
  }

  /**
   * Passes the always-valid list check, so a typed list is accepted whatever its contents.
   */
  public static TemplateField parseArrayTypedDefault(JSONObject json, String fieldName, boolean isRawJson, TemplateField fallbackField, Creator converter, ErrorLogger logger, ParsingEnvironment env) {
    ListValidator listValidator = JsonReader.alwaysValidList();
    return parseArrayTyped(json, fieldName, isRawJson, fallbackField, converter, listValidator, logger, env);
  }
}
