package home.solo.plugin.batterysaver.command;

import android.content.Context;

import home.solo.plugin.batterysaver.R;

import java.util.ArrayList;

/**
 * Abstract class defining a command that reads and changes a device setting.
 */
public abstract class ToggleCommand {

    /**
     * Cached result of the last isEnabled() call; only fresh right after isEnabled() runs.
     */
    protected boolean enabled;
    protected Context context;
    protected StateListener listener;
    protected boolean supported = false;

    public ToggleCommand(Context context) {
        this.context = context;
    }

    public abstract void setEnabled(boolean enabled);


    /**
     *
     * @return true if the command is currently set
     */
    public abstract boolean isEnabled();


    /**
     *
     * @return the current state of the command, return the same value as isEnabled() as default
     * override this method if your class support more than two states.
     */
    public int getState() {
        // isEnabled() is called for its side effect of refreshing the enabled field, which the
        // next line reads.
        isEnabled();
        return enabled ? 1 : 0;
    }

    /**
     * @return the current state to represent as state code, return the same value as getState()
     * as default.
     * developers could design a state code to present a more complex state
     * like high brightness mode or flash, etc.
     * state code and state are different, A state code can under a state.
     */
    public int getStateCode(){
        return getState();
    }


    /**
     * get the current status text to show if the command supports such as
     * high brightness mode or screen timeout.
     * @return the status text that describe the current status of this command
     */
    public String getStatusText(){
        // Refreshes the enabled field first so the on/off text matches the current setting.
        isEnabled();
        return context.getString(enabled ? R.string.mode_status_on: R.string.mode_status_off);
    }

    /**
     * set the state of the command. base on this state to change the command functions such
     * as you can set several brightness modes: high, standard and low, or some other special modes.
     * you can base on the state code to design your state list
     * @param state the target state
     */
    public void setState(int state) {
        // Any nonzero state counts as enabled; only 0 turns the command off.
        setEnabled(state != 0);
    }


    /**
     * if your command support mode setting, you should give it a setting list
     * for designer to show it in a dropdown option like LED notification light or screen timeout
     * @return a list of the name of each mode
     */
    public ArrayList<String> getOptions(){
        return null;
    }

    /**
     *
     * @return the title text of this command
     */
    public String getTitle() {
        return null;
    }


    /**
     * Set the listener to be notified of changes in state. The listener will receive calls to
     * {@link StateListener#onStateChanged(ToggleCommand, int, int)}.
     *
     * @param listener The callback to notify
     */
    public void setListener(StateListener listener) {
    }

    /**
     * Subclasses decide this in their constructors; it stays false unless they set it.
     */
    public final boolean isSupported() {
        return supported;
    }


    /** Brightness index kept for a value with no level of its own: 6, automatic. */
    public static int defaultLevel = 6;

    public final static int OFF_VALUE;
    public final static int ON_VALUE;
    static {
        // The pair of values is fixed once at class load from FeatureFlags and cannot change while
        // the process runs.
        if (FeatureFlags.alternateStateValues) {
            OFF_VALUE = 6;
            ON_VALUE = 7;
        } else {
            OFF_VALUE = 2;
            ON_VALUE = 6;
        }
    }

}
