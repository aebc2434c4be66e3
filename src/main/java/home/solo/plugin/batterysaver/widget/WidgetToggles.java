/*
 * Gives widget toggle handlers one step that reports a toggle with a toast and passes back its
 * state. applyToggle shows the open or close toast for the given name. toggleOrOpenSettings calls
 * it only when the ToggleCommand reports support, and otherwise launches the wireless settings
 * screen and returns false. showBrightnessToast turns a brightness state into a percent or auto
 * label for its toast and returns the state unchanged.
 */
package home.solo.plugin.batterysaver.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.command.BrightnessCommand;
import home.solo.plugin.batterysaver.command.ToggleCommand;

public final class WidgetToggles {
    /** Show the open or close toast for the given name and return the state unchanged. */
    public static boolean applyToggle(Context context, String toastName, boolean newState) {
        // A true new state shows the open toast and a false one the close toast.
        if (newState) {
            // A null name skips the toast in either branch, but newState is still returned.
            if (toastName != null) {
                WidgetToasts.showSettingsToast(context, true, toastName);
            }
        } else {
            if (toastName != null) {
                WidgetToasts.showSettingsToast(context, false, toastName);
            }
        }
        return newState;
    }

    /** Show the toggle toast, or open the wireless settings screen if unsupported. */
    public static boolean toggleOrOpenSettings(Context context, ToggleCommand command,
                                               String toastName, boolean newState) {
        boolean result;
        if (command.isSupported()) {
            result = applyToggle(context, toastName, newState);
        } else {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, as a widget's
            // usually is not.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The result here is false whatever newState was.
            result = false;
        }
        return result;
    }

    /**
     * States 5, 4, 2 and 0 give 100, 50, 30 and 10 percent, and AUTO_VALUE gives the auto label.
     * Any other value shows no toast.
     */
    public static int showBrightnessToast(Context context, int brightnessState) {
        if (brightnessState == 5) {
            Toast.makeText(context,
                    context.getString(R.string.widget_brightness_toast_open,
                            context.getString(R.string.mode_brightness_percent_100)),
                    Toast.LENGTH_SHORT).show();
        } else if (brightnessState == BrightnessCommand.AUTO_VALUE) {
            Toast.makeText(context,
                    context.getString(R.string.widget_brightness_toast_open,
                            context.getString(R.string.mode_setting_value_auto)),
                    Toast.LENGTH_SHORT).show();
        } else if (brightnessState == 0) {
            Toast.makeText(context,
                    context.getString(R.string.widget_brightness_toast_open,
                            context.getString(R.string.mode_brightness_percent_10)),
                    Toast.LENGTH_SHORT).show();
        } else if (brightnessState == 4) {
            Toast.makeText(context,
                    context.getString(R.string.widget_brightness_toast_open,
                            context.getString(R.string.mode_brightness_percent_50)),
                    Toast.LENGTH_SHORT).show();
        } else if (brightnessState == 2) {
            Toast.makeText(context,
                    context.getString(R.string.widget_brightness_toast_open,
                            context.getString(R.string.mode_brightness_percent_30)),
                    Toast.LENGTH_SHORT).show();
        }
        // Returned unchanged whether or not a toast was shown.
        return brightnessState;
    }
}
