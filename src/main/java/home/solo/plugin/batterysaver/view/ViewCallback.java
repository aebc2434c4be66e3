/*
 * Declares no methods; implementing it adds no behaviour of its own.
 */
package home.solo.plugin.batterysaver.view;

public interface ViewCallback {
}
