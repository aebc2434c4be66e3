/*
 * An interface with no methods, used as the type of ModeManager's listener field.
 */
package home.solo.plugin.batterysaver.mode;

public interface ModeListener {
}
