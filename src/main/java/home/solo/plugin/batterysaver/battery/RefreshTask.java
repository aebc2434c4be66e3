/*
 * Timer task that broadcasts the remaining-time update action once; BatteryReceiver turns that
 * into a fresh estimate for listeners.
 */
package home.solo.plugin.batterysaver.battery;

import android.content.Intent;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    final RemainingTimeNotifier notifier;

    RefreshTask(RemainingTimeNotifier notifier) {
        super();
		this.notifier = notifier;
    }

    @Override
    public void run() {
        this.notifier.context.sendBroadcast(new Intent("home.solo.plugin.batterysaver.action.RemainingTimeUpate"));
    }
}
