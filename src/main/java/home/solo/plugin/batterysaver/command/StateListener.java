package home.solo.plugin.batterysaver.command;

/**
 * Defines a listener for changes in the state of a toggle command.
 *
 */
public interface StateListener {

    /**
     * Called when the state of a toggle command changed.
     *
     * @param command  The command whose state changed.
     * @param oldState The previous state.
     * @param newState The new state.
     */
    public void onStateChanged(ToggleCommand command, int oldState,
                               int newState);
}
