/*
 * Shows short toasts telling the user that a widget setting was turned on or off.
 * showSettingsToast puts the setting's name into an open or close message chosen by the boolean,
 * and showVibrateToast picks between two fixed vibrate messages by state.
 */
package home.solo.plugin.batterysaver.widget;

import android.content.Context;
import android.widget.Toast;

import home.solo.plugin.batterysaver.R;

public final class WidgetToasts {
    public static void showSettingsToast(Context context, boolean opening, String modeName) {
        if (opening) {
            Toast.makeText(context,
                    context.getString(R.string.widget_settings_toast_open, modeName),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,
                    context.getString(R.string.widget_settings_toast_close, modeName),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void showVibrateToast(Context context, int vibrateState) {
        // Only state 0 gets the open message; every other value, negative ones included, gets the
        // close message.
        if (vibrateState == 0) {
            Toast.makeText(context,
                    context.getString(R.string.widget_vibrate_settings_toast_open),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,
                    context.getString(R.string.widget_vibrate_settings_toast_close),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
