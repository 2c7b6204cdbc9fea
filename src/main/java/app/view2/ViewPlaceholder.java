/*
 * Abstract class without any fields or methods, so it cannot be instantiated.
 */
package app.view2;

public abstract class ViewPlaceholder {
}
