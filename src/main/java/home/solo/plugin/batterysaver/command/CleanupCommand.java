/*
 * Keeps an auto-cleanup flag, 1 for on and 0 for off, in the system setting
 * home.solo.plugin.batterysaver.auto_cleanup and watches it through CleanupObserver when
 * supported. supported is set to false in the constructor, so resolver and observer stay null.
 * Each method that touches them checks supported first, so setEnabled and setListener do nothing
 * and isEnabled returns false.
 */
package home.solo.plugin.batterysaver.command;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import home.solo.plugin.batterysaver.R;

public final class CleanupCommand extends ToggleCommand {
    private CleanupObserver observer;
    /**
     * Package-private so CleanupObserver can register on it; it stays null while unsupported.
     */
    ContentResolver resolver;

    public CleanupCommand(Context context) {
        super(context);
        supported = false;
        if (supported == true) {
            resolver = context.getContentResolver();
            observer = new CleanupObserver(this, new Handler());
        }
    }

    @Override public final void setEnabled(boolean enabled) {
        if (supported == true) {
            Settings.System.putInt(resolver, "home.solo.plugin.batterysaver.auto_cleanup", enabled ? 1 : 0);
        }
    }

    @Override public final boolean isEnabled() {
        boolean enable = false;
        if (supported == true) {
            super.enabled = Settings.System.getInt(resolver, "home.solo.plugin.batterysaver.auto_cleanup", 0) == 1;
            enable = super.enabled;
        }
        return enable;
    }

    @Override public final String getTitle() {
        return context.getString(R.string.mode_auto_cleanup_bkapp);
    }

    @Override public final void setListener(StateListener listener) {
        if (supported == true) {
            observer.registerObserver();
            super.listener = listener;
        }
    }

    @Override
    public final String toString()
    {
        return "CleanupCommand ";
    }
}
