/*
 * Reads and sets the screen-off timeout as one of five steps: 15 s, 30 s, 1 min, 2 min and 10 min.
 * getState maps the stored milliseconds to a step index, getOptions gives the matching labels, and
 * getStatusText picks the label at that index. setState writes the chosen step's milliseconds
 * back, while setTimeoutMs writes any value. The on/off methods of ToggleCommand are no-ops here,
 * and isEnabled is always false.
 */
package home.solo.plugin.batterysaver.command;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import home.solo.plugin.batterysaver.R;

import java.util.ArrayList;

/**
 * A class that modifies the screen auto-timeout.
 */
public final class ScreenTimeoutCommand extends ToggleCommand {

    /**
     * Step index from the last getState call, from 0 to 4.
     */
    int index;
    ContentResolver resolver;
    StateListener timeoutListener;
    private ScreenTimeoutObserver observer;
    private int timeoutMs;
    private ArrayList<String> options = new ArrayList<String>();

    public ScreenTimeoutCommand(Context context) {
        super(context);
        resolver = context.getContentResolver();
        // A missing setting counts as 30000 ms, the same default that getState and getStateCode
        // use.
        timeoutMs = Settings.System.getInt(resolver,
                Settings.System.SCREEN_OFF_TIMEOUT, 30000);

        supported = FeatureFlags.screenTimeoutSupported;
        // The observer exists only when supported, which is why setListener checks the same flag.
        if (supported) {
            observer = new ScreenTimeoutObserver(this, new Handler());
        }
    }

    @Override
    public final void setState(int state) {
        // States 0 to 4 select the steps; any other state, for example 7, falls back to 30 s.
        int timeout = 30 * 1000;
        if (state == 0) {
            timeout = 15 * 1000;
        } else if (state == 1) {
            timeout = 30 * 1000;
        } else if (state == 2) {
            timeout = 60 * 1000;
        } else if (state == 3) {
            timeout = 2 * 60 * 1000;
        } else if (state == 4) {
            timeout = 10 * 60 * 1000;
        }

        try{
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        }catch (NumberFormatException e){

        }

    }

    public final void setTimeoutMs(int timeoutMs) {
        try{
            // Writes the value unchecked; a value that matches none of the first four steps later
            // shows as index 4.
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeoutMs);
        }catch (NumberFormatException e){

        }

    }

    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final boolean isEnabled() {
        // Always false, so the base getState and getStatusText would report off; this class
        // overrides both.
        return false;
    }

    @Override
    public final String getStatusText(){
        ArrayList<String> timeoutList = this.getOptions();
        return timeoutList.get(getState());
    }

    @Override
    public final ArrayList<String> getOptions() {
        // The same list is rebuilt on each call, so a list handed out earlier changes too.
        options.clear();
        options.add(context.getString(R.string.mode_sreen_timeout_15sec));
        options.add(context.getString(R.string.mode_sreen_timeout_30sec));
        options.add(context.getString(R.string.mode_sreen_timeout_1min));
        options.add(context.getString(R.string.mode_sreen_timeout_2min));
        options.add(context.getString(R.string.mode_sreen_timeout_10min));
        return options;
    }

    @Override
    public final int getState() {
        // getStatusText labels this index, so the state and the label always agree. Only exact
        // matches give indexes 0 to 3; any other timeout, for example 5 minutes, maps to index 4,
        // the 10-minute label.
        timeoutMs = Settings.System.getInt(resolver,
                Settings.System.SCREEN_OFF_TIMEOUT, 30000);

        if (timeoutMs == 15 * 1000) {
            index = 0;
        } else if (timeoutMs == 30 * 1000) {
            index = 1;
        } else if (timeoutMs == 60 * 1000) {
            index = 2;
        } else if (timeoutMs == 2 * 60 * 1000) {
            index = 3;
        } else {
            index = 4;
        }

        return index;
    }

    @Override
    public final int getStateCode(){
        timeoutMs = Settings.System.getInt(resolver,
                Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        // Whole seconds of the timeout; for example, 120000 ms gives 120, and any remainder is
        // dropped.
        return timeoutMs / 1000;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.mode_screen_timeout_item);
    }

    @Override
    public final void setListener(StateListener listener) {
        if (supported) {
            observer.registerObserver();
            // Stored in timeoutListener, not the inherited listener field.
            timeoutListener = listener;
        }
    }

    @Override
    public final String toString() {
        return "ScreenTimeOutCommand";
    }

}
