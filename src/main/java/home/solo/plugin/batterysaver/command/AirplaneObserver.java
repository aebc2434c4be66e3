/*
 * Watches the airplane_mode_on setting for an AirplaneCommand. registerObserver subscribes through
 * the owner's resolver. On each change, when a listener is set, it refreshes the owner's enabled
 * flag via isEnabled and reports it as 1 or 0 in both state arguments.
 */
package home.solo.plugin.batterysaver.command;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

final class AirplaneObserver extends ContentObserver {
    final AirplaneCommand owner;

    public AirplaneObserver(AirplaneCommand airplanecommand, Handler handler) {
        super(handler);
        owner = airplanecommand;
    }

    public final void registerObserver() {
        owner.contentResolver.registerContentObserver(Settings.System.getUriFor("airplane_mode_on"), false, this);
    }

    @Override
    public final void onChange(boolean flag) {
        if (owner.listener != null) {
            owner.isEnabled();
            owner.listener.onStateChanged(owner, owner.enabled ? 1 : 0, owner.enabled ? 1 : 0);
        }
    }
}
