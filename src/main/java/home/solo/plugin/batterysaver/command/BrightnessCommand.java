/*
 * Maps the system brightness settings to a small index. getBrightnessIndex reads the automatic
 * mode or the nearest preset level. setBrightnessIndex writes the mode and, for a preset,
 * screen_brightness on the 0-255 scale. applyToWindow sets one window's brightness directly,
 * without touching the settings. getState re-reads the index on every call, and setListener starts
 * the brightness observer before storing the listener.
 */
package home.solo.plugin.batterysaver.command;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import home.solo.plugin.batterysaver.R;

/**
 * Screen brightness as an index: 0 to 4 are 10 to 50 %, 5 is 100 % and AUTO_VALUE is automatic.
 */
public final class BrightnessCommand extends ToggleCommand {
    public static final int AUTO_VALUE = 6;
    /**
     * Each index 0 to 5 becomes percent * 255 / 100 with integer division: 25, 51, 76, 102, 127
     * and 255.
     */
    private static final int[] PERCENTS = {10, 20, 30, 40, 50, 100};

    /**
     * The index last read by updateMode.
     */
    int index;
    ContentResolver resolver;
    private BrightnessObserver observer;

    public BrightnessCommand(Context context) {
        super(context);
        supported = true;
        resolver = context.getContentResolver();
        observer = new BrightnessObserver(this, new Handler());
    }

    /**
     * Reads the automatic mode first; otherwise the level nearest to screen_brightness (0-255).
     */
    public final int getBrightnessIndex() {
        if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return AUTO_VALUE;
        }
        // A missing setting reads as 255, which picks index 5.
        int value = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
        int nearest = 0;
        for (int i = 1; i < PERCENTS.length; i++) {
            // For a value of 90, index 3 is 12 away (102) against 14 for index 2 (76), so index 3
            // wins. Strict less-than keeps the lower index on a tie: 38 is 13 from both 25 and 51,
            // so index 0 stays.
            if (Math.abs(value - PERCENTS[i] * 255 / 100) < Math.abs(value - PERCENTS[nearest] * 255 / 100)) {
                nearest = i;
            }
        }
        return nearest;
    }

    public final void setBrightnessIndex(int index) {
        if (index == AUTO_VALUE) {
            // Automatic mode leaves the stored screen_brightness as it was.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // index must be 0 to 5 here, or the array access throws; index 2 writes 76.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, PERCENTS[index] * 255 / 100);
        }
    }

    /**
     * Sets the window's own brightness, which takes effect at once; automatic leaves it to the
     * system.
     */
    public static void applyToWindow(Window window, int index) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (index == AUTO_VALUE) {
            // BRIGHTNESS_OVERRIDE_NONE lets the window follow the system brightness.
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Window brightness runs from 0 to 1, so index 0 gives 0.1 and index 5 gives 1.0.
            params.screenBrightness = PERCENTS[index] / 100f;
        }
        // The changed params only take effect once they are set back on the window.
        window.setAttributes(params);
    }

    final void updateMode() {
        index = getBrightnessIndex();
    }

    @Override
    public final int getState() {
        updateMode();
        return index;
    }

    @Override
    public final void setState(int state) {
        // The state is the same index that getState returns.
        setBrightnessIndex(state);
    }

    /**
     * Enabled means automatic brightness; turning it off keeps the current level.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                enabled ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    @Override
    public final boolean isEnabled() {
        enabled = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        return enabled;
    }

    @Override
    public final void setListener(StateListener listener) {
        observer.registerObserver();
        this.listener = listener;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.mode_newmode_brightness_switch);
    }

    @Override
    public final String toString() {
        return "BrightnessCommand";
    }
}
