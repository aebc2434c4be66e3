/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package home.solo.plugin.batterysaver.callback;

public interface Marker {
}
