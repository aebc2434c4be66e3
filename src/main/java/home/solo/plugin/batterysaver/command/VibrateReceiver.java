/*
 * Handles vibrate-setting and ringer-mode broadcasts for a VibrateCommand. When a listener is set,
 * it recomputes the mode through updateMode and reports statusIndex as the state and the mode as
 * the code.
 */
package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VibrateReceiver extends BroadcastReceiver {
    final VibrateCommand owner;

    VibrateReceiver(VibrateCommand vibratecommand) {
        owner = vibratecommand;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (owner.listener != null) {
            int mode = owner.updateMode();
            owner.listener.onStateChanged(owner, owner.statusIndex, mode);
        }
    }
}
