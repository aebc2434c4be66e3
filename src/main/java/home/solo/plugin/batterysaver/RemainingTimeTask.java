/*
 * Timer task that broadcasts the remaining-time update action through the charge fragment's
 * context each time it runs; it runs on the Timer's thread, not the UI thread.
 */
package home.solo.plugin.batterysaver;

import android.content.Intent;

import java.util.TimerTask;

final class RemainingTimeTask extends TimerTask {

	@Override
	public final void run() {
		fragment.context.sendBroadcast(new Intent("home.solo.plugin.batterysaver.action.RemainingTimeUpate"));
	}
	
	RemainingTimeTask(BatteryChargeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final BatteryChargeFragment fragment;
}
