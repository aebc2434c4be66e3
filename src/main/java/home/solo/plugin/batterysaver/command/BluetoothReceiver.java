/*
 * Handles Bluetooth adapter state broadcasts for a BluetoothCommand. When a listener is set, it
 * refreshes the owner's enabled flag via isEnabled, where turning on counts as on, and reports it
 * as 1 or 0 in both state arguments.
 */
package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothReceiver extends BroadcastReceiver {
    final BluetoothCommand owner;

    BluetoothReceiver(BluetoothCommand bluetoothcommand) {
        owner = bluetoothcommand;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int state;
        if (owner.listener != null) {
            owner.isEnabled();
            state = owner.enabled ? 1 : 0;
            owner.listener.onStateChanged(owner, state, state);
        }
    }
}
