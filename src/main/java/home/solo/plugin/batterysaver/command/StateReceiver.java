/*
 * Forwards any received broadcast to RingtoneCommand's listener: it refreshes the command's
 * enabled flag through isEnabled, then reports it as both the old and the new state, ignoring the
 * intent's contents. When no listener is set, it does nothing.
 */
package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens to the ringer and volume change broadcasts for the ringtone command.
 */
final class StateReceiver extends BroadcastReceiver {

    final RingtoneCommand command;

    StateReceiver(RingtoneCommand command) {
        this.command = command;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (command.listener != null) {
            command.isEnabled();
            int state = command.enabled ? 1 : 0;
            command.listener.onStateChanged(command, state, state);
        }
    }
}
