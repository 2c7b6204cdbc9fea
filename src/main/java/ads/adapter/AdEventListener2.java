/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package ads.adapter;

public interface AdEventListener2 {
}
