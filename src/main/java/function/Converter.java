package function;

/**
 * Turns a raw JSON value into the field's value. A ClassCastException means the raw value has the
 * wrong type.
 */
public interface Converter {
  /**
   * Returning null rejects the value; JsonReader reports it as not convertible.
   */
  Object invoke(Object value);
}
