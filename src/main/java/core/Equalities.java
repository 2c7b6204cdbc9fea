package core;

import java.util.Arrays;
import java.util.Objects;

/**
 * The field checks behind ValueChecks. Two fields are the same when they are equal. The ordinary
 * check lets a missing (null) field pass; the strict check requires the field to be present.
 * sameWrapped takes arrays by their contents.
 */
public abstract class Equalities {

  /**
   * Null passes and so does any other value, so this returns true for every input.
   */
  public static boolean isValid(Object value) {
    return value == null || isValidStrict(value);
  }

  public static boolean isValidStrict(Object value) {
    return value != null;
  }

  public static boolean isValidWrapped(Object value) {
    return isValid(value);
  }

  public static boolean same(Object value1, Object value2) {
    return Objects.equals(value1, value2);
  }

  /**
   * One-element arrays let deepEquals compare arrays by content: two int[]{1, 2} are the same,
   * where same compares them by identity.
   */
  public static boolean sameWrapped(Object value1, Object value2) {
    return Arrays.deepEquals(new Object[] {value1}, new Object[] {value2});
  }
}
