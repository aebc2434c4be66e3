/*
 * Watches the home.solo.plugin.batterysaver.auto_cleanup setting for a CleanupCommand.
 * registerObserver uses the owner's resolver, so it needs a supported owner. On each change, when
 * a listener is set, it refreshes the owner's enabled flag and reports 1 or 0 in both state
 * arguments.
 */
package home.solo.plugin.batterysaver.command;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

final class CleanupObserver extends ContentObserver {
    final CleanupCommand owner;

    public CleanupObserver(CleanupCommand autocleanupcommand, Handler handler) {
        super(handler);
        owner = autocleanupcommand;
    }

    public final void registerObserver() {
        owner.resolver.registerContentObserver(Settings.System.getUriFor("home.solo.plugin.batterysaver.auto_cleanup"), false, this);
    }

    @Override
    public final void onChange(boolean flag) {
        if (owner.listener != null) {
            owner.isEnabled();
            int state = owner.enabled ? 1 : 0;
            owner.listener.onStateChanged(owner, state, state);
        }
    }
}
