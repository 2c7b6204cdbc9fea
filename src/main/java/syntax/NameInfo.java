/*
 * Holds what is known about a declared name, as kept by Declaration: its size, default value, type
 * text and name.
 */
package syntax;

/**
 * What is known about a declared name.
 */
public class NameInfo {
  public final Integer size;
  public final Object defaultValue;
  public final String type;
  public final String name;

  public NameInfo(Integer size, Object defaultValue, String type, String name) {
    this.size = size;
    this.defaultValue = defaultValue;
    this.type = type;
    this.name = name;
  }
}
