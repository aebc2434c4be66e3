/*
 * Reports and changes airplane mode through the system setting airplane_mode_on, where only the
 * value 1 counts as on. isEnabled reads the setting and caches it in the inherited enabled field,
 * which getStatusText and AirplaneObserver read after calling it. setListener registers the
 * observer so later setting changes reach the stored listener. setEnabled opens the system
 * airplane settings screen from API 17 on; on earlier releases it writes the setting itself and
 * broadcasts the change.
 */
package home.solo.plugin.batterysaver.command;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import home.solo.plugin.batterysaver.R;

public final class AirplaneCommand extends ToggleCommand {
    /**
     * Package-private so AirplaneObserver can register on it.
     */
    ContentResolver contentResolver;
    private AirplaneObserver observer;

    public AirplaneCommand(Context context) {
        super(context);
        supported = true;
        // supported was just set to true, so this branch runs and the resolver and observer are
        // created here.
        if (supported == true) {
            contentResolver = context.getContentResolver();
            observer = new AirplaneObserver(this, new Handler());
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17 on, open the system airplane mode settings instead
                Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else {
                // Flips the stored value: 1 is written back as 0, and 0 or any other value as 1,
                // so the new state comes from the setting rather than from the argument.
                int airplaneMode = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1 ? 1 : 0;
                if (airplaneMode != 0) {
                    Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", 0);
                }
                else {
                    Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", 1);
                }
                Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                // The extra is true exactly when the mode was off before, so it matches the value
                // just written.
                intent.putExtra("state", airplaneMode == 0);
                context.sendBroadcast(intent);
            }
        } catch (ActivityNotFoundException ex) {
        }
    }

    @Override
    public final boolean isEnabled() {
        boolean airplaneModeOn = false;
        if (supported == true) {
            super.enabled = Settings.System.getInt(contentResolver, "airplane_mode_on", 0) == 1;
            airplaneModeOn = super.enabled;
        }
        return airplaneModeOn;
    }

    @Override
    public final void setListener(StateListener listener) {
        if (supported == true) {
            observer.registerObserver();
            super.listener = listener;
        }
    }

    @Override
    public final String toString() {
        return "AirplaneCommand ";
    }

    @Override
    public final String getStatusText() {
        isEnabled();
        return context.getString(enabled ? R.string.mode_status_off : R.string.mode_status_on);
    }
}
