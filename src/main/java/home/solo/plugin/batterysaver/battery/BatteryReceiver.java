/*
 * Routes the monitor's broadcasts. A battery change goes through the full update and then resets
 * the PercentFixer alarm. The remaining-time action only re-estimates time left and notifies
 * listeners.
 */
package home.solo.plugin.batterysaver.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
    final BatteryMonitor monitor;

    BatteryReceiver(BatteryMonitor batteryMonitor) {
        super();
        this.monitor = batteryMonitor;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.BATTERY_CHANGED")) {
            this.monitor.onBatteryChanged(intent);
            // Runs after onBatteryChanged, which always stores a status, so the fields read here
            // are the ones just computed.
            this.monitor.percentFixer.applyFix(this.monitor.status.percent, this.monitor.status.remainingTime, this.monitor.status.chargeTime, this.monitor.status.status, this.monitor.isCharging());
        } else if (action.equals("home.solo.plugin.batterysaver.action.RemainingTimeUpate") && this.monitor.status != null) {
			this.monitor.status.outdated = false;
            this.monitor.status.remainingTime = this.monitor.estimator.estimate(this.monitor.status.percent);
            this.monitor.notifyListeners(this.monitor.status);
        }
    }
}
