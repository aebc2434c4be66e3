/*
 * Callback that stores a BatteryModeFragment and does no work when onChanged is invoked.
 */
package home.solo.plugin.batterysaver;

import home.solo.plugin.batterysaver.callback.Callback;

final class LongModeCallback implements Callback {

	@Override
	public final void onChanged() {
	}
	
	LongModeCallback(BatteryModeFragment fragment) {
		this.fragment = fragment;
	}

	final BatteryModeFragment fragment;
}
