/*
 * Subscribes through the owner's resolver to screen_off_timeout only, not to URIs below it. On
 * each change the owner's getStatusText is called first and its result discarded; this happens
 * even without a listener. When timeoutListener is set, the owner's index and getStateCode are
 * then passed to it.
 */
package home.solo.plugin.batterysaver.command;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches screen_off_timeout and forwards each change to the owner's timeoutListener.
 */
final class ScreenTimeoutObserver extends ContentObserver {
    final ScreenTimeoutCommand owner;

    public ScreenTimeoutObserver(ScreenTimeoutCommand screentimeoutcommand, Handler handler) {
        super(handler);
        owner = screentimeoutcommand;
    }

    public final void registerObserver() {
        owner.resolver.registerContentObserver(Settings.System.getUriFor("screen_off_timeout"), false, this);
    }

    @Override
    public final void onChange(boolean flag) {
        owner.getStatusText();
        if (owner.timeoutListener != null)
            owner.timeoutListener.onStateChanged(owner, owner.index, owner.getStateCode());
    }
}
