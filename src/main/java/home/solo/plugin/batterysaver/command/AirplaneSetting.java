/*
 * Reads airplane mode from the airplane_mode_on system setting. Below API 17 it switches the mode
 * by writing that setting and broadcasting the change; from API 17 it opens the settings screen
 * for the user instead. Once setListener registers the receiver, each airplane mode broadcast
 * leads to handlePhoneStateChanged, which re-reads the setting and passes it to the listener.
 */
package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import home.solo.plugin.batterysaver.R;

/**
 * Airplane mode as one of ModeManager's commands; it only acts when the requested state differs
 * from the current one.
 */
public final class AirplaneSetting extends ToggleCommand {
    private BroadcastReceiver receiver;

    public AirplaneSetting(Context context) {
        super(context);
        supported = true;
        // Created here but registered only in setListener.
        receiver = new IntentEventReceiver(this);
    }

    /**
     * From API 17 on apps cannot write the setting, so the airplane mode settings screen is opened.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        if (isEnabled() != enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // After the write, the broadcast carries the new value in its "state" extra.
                Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", enabled ? 1 : 0);
                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", enabled);
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        // Also caches the result in the inherited enabled field, which handlePhoneStateChanged
        // reads.
        enabled = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
        return enabled;
    }

    @Override
    public final void setListener(StateListener listener) {
        this.listener = listener;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    final void handlePhoneStateChanged(Intent intent) {
        // Called only to refresh enabled; the returned value is not needed.
        isEnabled();
        if (listener != null) {
            // The same value goes in as both arguments: 1, 1 while airplane mode is on, 0, 0 while
            // it is off.
            int state = enabled ? 1 : 0;
            listener.onStateChanged(this, state, state);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.mode_newmode_airplane_switch);
    }

    @Override
    public final String toString() {
        return "AirplaneSetting";
    }
}
