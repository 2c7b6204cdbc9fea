package app.model;

/**
 * How many rows a layout item spans (DivItem.getRowSpan).
 */
public interface RowSpan {
}
