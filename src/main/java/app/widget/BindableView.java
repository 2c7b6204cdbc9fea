package app.widget;

/**
 * Marks a view that div data is bound to; ViewUtils.applyVisibilityActions acts only on such views.
 */
public interface BindableView {
}
