/*
 * Holds the header of a returned block, as kept by Statement.Return: its argument and statement
 * lists, its group name and its name.
 */
package syntax;

import java.util.List;

/**
 * The header of a returned block.
 */
public class Header {
  public final List<?> arguments;
  public final List<?> statements;
  public final String groupName;
  public final String name;

  public Header(List<?> arguments, List<?> statements, String groupName, String name) {
    this.arguments = arguments;
    this.statements = statements;
    this.groupName = groupName;
    this.name = name;
  }
}
