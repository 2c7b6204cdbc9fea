/*
 * Abstract base class with no members, so subclasses inherit no state or behaviour from it.
 */
package ads.adapter;

public abstract class AdBase {
}
