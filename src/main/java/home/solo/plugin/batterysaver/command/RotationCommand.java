/*
 * Reads and writes the accelerometer auto-rotation setting as 1 or 0, and reports its changes
 * through RotationObserver once setListener registers it. supported is always false here, yet no
 * method checks it, so reads and writes run regardless.
 */
package home.solo.plugin.batterysaver.command;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

/**
 * A class that enables or disables rotation (auto-rotation).
 */
public final class RotationCommand extends ToggleCommand {

    ContentResolver resolver;
    private RotationObserver observer;

    public RotationCommand(Context context) {
        super(context);

        resolver = context.getContentResolver();
        observer = new RotationObserver(this, new Handler());
        supported = false;
    }

    @Override
    public final void setListener(StateListener listener) {
        // Each call registers the observer with the resolver set in the constructor; the listener
        // goes into the inherited field that the observer reads.
        observer.register();
        this.listener = listener;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    @Override
    public final boolean isEnabled() {
        enabled = Settings.System.getInt(
                resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        return enabled;
    }

    @Override
    public final String toString() {
        return "RotationCommand ";
    }
}
