package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that passes received broadcasts on to an {@link AirplaneSetting}.
 */
final class IntentEventReceiver extends BroadcastReceiver {

    final AirplaneSetting command;

    IntentEventReceiver(AirplaneSetting command) {
        this.command = command;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Passes every received broadcast on to the AirplaneSetting, whatever its action.
        command.handlePhoneStateChanged(intent);
    }
}
