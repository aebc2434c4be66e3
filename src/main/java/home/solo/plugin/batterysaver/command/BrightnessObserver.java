/*
 * Watches screen_brightness and screen_brightness_mode for a BrightnessCommand, so a change to
 * either one triggers onChange. Each change first calls the owner's updateMode, even with no
 * listener set. It then reports the owner's index and getStateCode to the listener when one
 * exists.
 */
package home.solo.plugin.batterysaver.command;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

final class BrightnessObserver extends ContentObserver {
    final BrightnessCommand owner;

    public BrightnessObserver(BrightnessCommand brightnesscommand, Handler handler) {
        super(handler);
        owner = brightnesscommand;
    }

    public final void registerObserver() {
        owner.resolver.registerContentObserver(Settings.System.getUriFor("screen_brightness"), false, this);
        owner.resolver.registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), false, this);
    }

    @Override
    public final void onChange(boolean flag) {
        owner.updateMode();
        if (owner.listener != null) {
            owner.listener.onStateChanged(owner, owner.index, owner.getStateCode());
        }
    }
}
