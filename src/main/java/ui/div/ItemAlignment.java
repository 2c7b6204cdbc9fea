/*
 * Two placement modes, DEFAULT and CENTER, passed to DivRecyclerHost's attach, insert and move
 * calls.
 */
package ui.div;

public enum ItemAlignment {
  DEFAULT,
  CENTER,
}
