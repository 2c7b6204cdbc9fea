/*
 * Tests how JsonParsers reads the field "w" from a JSONObject, falling back in turn to a "$w"
 * reference, a fallback field and a missing field. The parse helper sends every call through
 * parseObjectWithFallback with an identity reader and the positive validator. Reported errors are
 * collected in logged, and android.util.Log output is read back through ShadowLog. The boolean
 * passed in becomes the flag on the result, whichever source the value came from.
 */
package json.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import fields.TemplateField;
import json.ErrorLogger;
import json.JsonParseException;
import json.ParsingEnvironment;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JsonParsersTest {
  private final List<JsonParseException> logged = new ArrayList<>();
  /**
   * Each JsonParseException the parsers report is appended to logged, which the third test counts.
   */
  private final ErrorLogger logger = logged::add;
  private final ParsingEnvironment env = new ParsingEnvironment() {};
  /**
   * Accepts a number only when its int value is above zero: 5 passes, while -1 and 0 fail, so
   * those inputs go on to the next source.
   */
  private final ObjectValidator positive = v -> ((Number) v).intValue() > 0;

  private TemplateField parse(String json, boolean raw, TemplateField fallback) throws Exception {
    return JsonParsers.parseObjectWithFallback(new JSONObject(json), "w", raw, fallback, JsonReader.identity(), positive, logger, env);
  }

  @Test
  public void readsFieldInOrderValueReferenceFallbackMissing() throws Exception {
    // A valid value wins even when a "$w" reference is also present.
    assertEquals(new TemplateField.Value(false, 5), parse("{\"w\":5,\"$w\":\"v\"}", false, null));
    // -1 fails the validator, so the reference "v" is used, carrying the caller's flag true.
    assertEquals(new TemplateField.Reference(true, "v"), parse("{\"w\":-1,\"$w\":\"v\"}", true, null));
    TemplateField fallback = new TemplateField.Value(true, 7);
    // An empty "$w" is skipped and the fallback's value 7 is kept, but its flag true is replaced
    // by the caller's false.
    assertEquals(new TemplateField.Value(false, 7), parse("{\"$w\":\"\"}", false, fallback));
    assertEquals(TemplateField.Companion.missing(true), parse("{}", true, null));
    // An explicit JSON null counts as an absent field, not a type error.
    assertEquals(TemplateField.Companion.missing(false),
        JsonParsers.parseOptionalSimple(new JSONObject("{\"w\":null}"), "w", false, null, logger, env));
  }

  @Test
  public void strictParseReportsAndRethrowsOnlyWithoutAlternative() throws Exception {
    try {
      parse("{\"w\":\"text\"}", false, null);
      fail();
    } catch (JsonParseException expected) {
      assertTrue(expected.getMessage().contains("wrong type"));
    }
    // 0 fails validation, yet nothing is thrown. Both this call and the one above leave a
    // "JsonParsers" log line, giving the count of 2.
    parse("{\"w\":0}", true, null);
    assertEquals(2, ShadowLog.getLogsForTag("JsonParsers").size());
  }

  @Test
  public void nonStringReferenceIsLoggedParseErrorAndIgnored() throws Exception {
    JSONObject json = new JSONObject("{\"w\":[1,-2],\"$w\":3}");
    // "$w" holds the number 3, not a string, so it yields null and one error is logged.
    assertSame(null, JsonParsers.getDollarString(json, "w", logger, env));
    assertEquals(1, logged.size());
    // The list [1,-2] holds -2, which the validator rejects. With the unusable reference and no
    // fallback, the test expects missing(false) and two further logged errors.
    TemplateField missing = JsonParsers.parseArray(json, "w", false, null, JsonReader.identity(),
        JsonReader.alwaysValidList(), positive, logger, env);
    assertEquals(TemplateField.Companion.missing(false), missing);
    assertEquals(3, logged.size());
  }
}
