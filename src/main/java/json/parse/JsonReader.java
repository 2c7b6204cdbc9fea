/*
 * Reads one JSON field through a shared pipeline: rawValue fetches the raw value, a Step built by
 * value, typed, expression or list turns it into the result, and check rejects null results and
 * values the validator refuses. strict and optional decide what an absent field or a failure
 * means, so each public reader is one mode paired with one step. Steps nest: list runs an item
 * step on each element, and expression builds on value. Handlers holds the default converter and
 * checks that callers pass in.
 */
package json.parse;

import java.util.ArrayList;
import java.util.List;

import app.expression.Identifier;

import expression.ExpressionList;

import function.Converter;
import function.Creator;

import json.ErrorLogger;
import json.JsonParseException;
import json.ParsingEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one field of a JSON object. Strict reads throw JsonParseException when the field is
 * absent, of the wrong type or rejected by a check. Optional reads return null instead: an absent
 * field silently, any other error after handing it to the logger. JSON null counts as absent.
 */
public abstract class JsonReader {

  /**
   * The shared converter and checks that parsers use when the caller gives none.
   */
  public static final class Handlers {
    /**
     * One shared instance, so every accessor below returns the same lambda objects each time.
     */
    public static final Handlers INSTANCE = new Handlers();

    final ObjectValidator alwaysValid = value -> true;
    final ListValidator alwaysValidList = list -> true;
    // An empty string is no expression.
    final ObjectValidator defaultExpressionValidator = value -> !"".equals(value);
    final Converter identity = value -> value;

    private Handlers() {
    }
  }

  /**
   * What a read does with a present raw value; throws JsonParseException when it fails.
   */
  private interface Step {
    Object apply(Object raw);
  }

  public static ObjectValidator alwaysValid() {
    return Handlers.INSTANCE.alwaysValid;
  }

  public static ListValidator alwaysValidList() {
    return Handlers.INSTANCE.alwaysValidList;
  }

  public static ObjectValidator defaultExpressionValidator() {
    return Handlers.INSTANCE.defaultExpressionValidator;
  }

  public static Converter identity() {
    return Handlers.INSTANCE.identity;
  }

  /**
   * Strict mode: an absent or JSON-null key throws, just as a failed conversion or check does.
   */
  public static Object read(JSONObject json, String key, Converter converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    return strict(json, key, value(key, converter, validator));
  }

  public static Object readOptional(JSONObject json, String key, Converter converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    return optional(json, key, value(key, converter, validator), logger);
  }

  public static Object readOptionalRaw(JSONObject json, String key, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    // No converter runs: the raw value is judged by the validator as it stands and returned
    // unchanged.
    return optional(json, key, raw -> check(key, raw, raw, validator), logger);
  }

  public static Object readTyped(JSONObject json, String key, Creator creator, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    return strict(json, key, typed(key, creator, validator, env));
  }

  public static Object readOptionalTyped(JSONObject json, String key, Creator creator, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env) {
    // A present value that is not a JSON object is a type mismatch; it is logged and the result is
    // null.
    return optional(json, key, typed(key, creator, validator, env), logger);
  }

  public static Identifier readExpression(JSONObject json, String key, Converter converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    return (Identifier) strict(json, key, expression(key, converter, validator, typeValidator));
  }

  /**
   * Returns fallback when the expression is absent or fails.
   */
  public static Identifier readOptionalExpression(JSONObject json, String key, Converter converter, ObjectValidator validator, ErrorLogger logger, ParsingEnvironment env, Identifier fallback, TypeValidator typeValidator) {
    // Example: raw "12" with a converter that casts to Number throws ClassCastException, value
    // reports a type mismatch, optional logs it and yields null, so fallback is returned. An
    // absent key also returns fallback, but logs nothing.
    Identifier expression = (Identifier) optional(json, key, expression(key, converter, validator, typeValidator), logger);
    return expression != null ? expression : fallback;
  }

  public static ExpressionList readOptionalExpressionList(JSONObject json, String key, Converter converter, ListValidator listValidator, ObjectValidator itemValidator, ErrorLogger logger, ParsingEnvironment env, TypeValidator typeValidator) {
    // Each element becomes a constant Identifier. One bad element makes the whole list step fail,
    // so the result is null rather than a partial list.
    List expressions = (List) optional(json, key, list(key, expression(key, converter, itemValidator, typeValidator), listValidator), logger);
    return expressions != null ? new ExpressionList(expressions) : null;
  }

  public static List readList(JSONObject json, String key, Creator creator, ListValidator listValidator, ObjectValidator itemValidator, ErrorLogger logger, ParsingEnvironment env) {
    // Each element must be a JSON object built by creator; the list check runs only after every
    // item has succeeded.
    return (List) strict(json, key, list(key, typed(key, creator, itemValidator, env), listValidator));
  }

  public static List readOptionalList(JSONObject json, String key, Converter converter, ListValidator listValidator, ObjectValidator itemValidator, ErrorLogger logger, ParsingEnvironment env) {
    return (List) optional(json, key, list(key, value(key, converter, itemValidator), listValidator), logger);
  }

  public static List readOptionalTypedList(JSONObject json, String key, Creator creator, ListValidator listValidator, ErrorLogger logger, ParsingEnvironment env) {
    // Items are only checked for a non-null creator result, while listValidator still judges the
    // whole list.
    return (List) optional(json, key, list(key, typed(key, creator, alwaysValid(), env), listValidator), logger);
  }

  private static Object strict(JSONObject json, String key, Step step) {
    // null here means the key is absent or holds JSON null.
    Object raw = rawValue(json, key);
    if (raw == null) {
      throw new JsonParseException("Value for key '" + key + "' is missing");
    }
    // The step's JsonParseException reaches the caller unchanged.
    return step.apply(raw);
  }

  private static Object optional(JSONObject json, String key, Step step, ErrorLogger logger) {
    Object raw = rawValue(json, key);
    if (raw == null) {
      return null;
    }
    try {
      return step.apply(raw);
    } catch (JsonParseException exception) {
      logger.logError(exception);
      return null;
    }
  }

  private static Object rawValue(JSONObject json, String key) {
    Object raw = json.opt(key);
    // Mapping JSONObject.NULL to null makes an explicit JSON null behave exactly like a missing
    // key.
    return raw == JSONObject.NULL ? null : raw;
  }

  private static Step value(String key, Converter converter, ObjectValidator validator) {
    return raw -> {
      Object value;
      try {
        // A converter signals a wrong raw type with ClassCastException; turning it into a
        // JsonParseException lets optional reads log it instead of failing.
        value = converter.invoke(raw);
      } catch (ClassCastException exception) {
        throw typeMismatch(key, raw, exception);
      }
      return check(key, raw, value, validator);
    };
  }

  private static Step typed(String key, Creator creator, ObjectValidator validator, ParsingEnvironment env) {
    return raw -> {
      if (!(raw instanceof JSONObject)) {
        throw typeMismatch(key, raw, null);
      }
      // The creator's result goes through check, so a creator returning null fails as "could not
      // be converted".
      return check(key, raw, creator.invoke(env, (JSONObject) raw), validator);
    };
  }

  private static Step expression(String key, Converter converter, ObjectValidator validator, TypeValidator typeValidator) {
    Step value = value(key, converter, validator);
    return raw -> {
      // Conversion and the validator run first, so the type check sees the converted value, not
      // the raw one.
      Object converted = value.apply(raw);
      if (!typeValidator.isTypeValid(converted)) {
        throw typeMismatch(key, raw, null);
      }
      return Identifier.constant(converted);
    };
  }

  private static Step list(String key, Step item, ListValidator listValidator) {
    return raw -> {
      if (!(raw instanceof JSONArray)) {
        throw typeMismatch(key, raw, null);
      }
      JSONArray array = (JSONArray) raw;
      List items = new ArrayList(array.length());
      for (int i = 0; i < array.length(); i++) {
        Object element = array.opt(i);
        // Both Java null and JSONObject.NULL count as a null item. Example: [1, null, 3] stops at
        // index 1 with "Item 1 of 'k' is null".
        if (element == null || element == JSONObject.NULL) {
          throw new JsonParseException("Item " + i + " of '" + key + "' is null");
        }
        // The first failing item ends the list step; later elements are not converted.
        items.add(item.apply(element));
      }
      // Runs on the converted items, not on the raw array, and only once all of them have
      // succeeded.
      if (!listValidator.isValid(items)) {
        throw new JsonParseException("Value '" + raw + "' for key '" + key + "' is not valid");
      }
      return items;
    };
  }

  // A check that casts to the wrong type reports a type mismatch, not a ClassCastException.
  private static Object check(String key, Object raw, Object value, ObjectValidator validator) {
    // A converter or creator returning null counts as a failed conversion, so a step that succeeds
    // never yields null.
    if (value == null) {
      throw new JsonParseException("Value '" + raw + "' for key '" + key + "' could not be converted");
    }
    boolean valid;
    try {
      valid = validator.test(value);
    } catch (ClassCastException exception) {
      throw typeMismatch(key, raw, exception);
    }
    if (!valid) {
      throw new JsonParseException("Value '" + raw + "' for key '" + key + "' is not valid");
    }
    return value;
  }

  private static JsonParseException typeMismatch(String key, Object raw, Throwable cause) {
    // raw is never null here, because every caller passes a value already checked to be present.
    return new JsonParseException("Value '" + raw + "' for key '" + key + "' has wrong type " + raw.getClass().getName(), cause);
  }
}
