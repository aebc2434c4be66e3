/*
 * Watches the auto-rotation setting URI and, on each change, refreshes RotationCommand's cached
 * enabled flag and passes it to the command's listener.
 */
package home.solo.plugin.batterysaver.command;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

/**
 * A content observer that notifies the listener of changes to the state of the auto-rotation
 * settings.
 */
final class RotationObserver extends ContentObserver {

    final RotationCommand command;

    public RotationObserver(RotationCommand command, Handler handler) {
        super(handler);
        this.command = command;
    }

    public final void register() {
        Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        command.resolver.registerContentObserver(uri, false, this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        // This runs before the null check, so enabled is refreshed even when no listener is set;
        // the listener gets the new state as both the old and the new value.
        command.isEnabled();

        if (command.listener != null) {
            int state = command.enabled ? 1 : 0;
            command.listener.onStateChanged(command, state, state);
        }
    }
}
