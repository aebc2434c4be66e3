/*
 * Handles Wi-Fi state broadcasts for a WifiCommand. When a listener is set, it refreshes the
 * owner's enabled flag via isEnabled, where enabling counts as on, and reports it as 1 or 0 in
 * both state arguments.
 */
package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiReceiver extends BroadcastReceiver {
    final WifiCommand owner;

    WifiReceiver(WifiCommand wificommand) {
        owner = wificommand;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (owner.listener != null) {
            int state;
            owner.isEnabled();
            state = owner.enabled ? 1 : 0;
            owner.listener.onStateChanged(owner, state, state);
        }
    }
}
