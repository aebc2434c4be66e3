package home.solo.plugin.batterysaver.callback;

/**
 * Callback without parameters.
 */
public interface Callback {
    /**
     * Called with no arguments, so the receiver must re-read whatever state it cares about.
     */
    void onChanged();
}
