/*
 * Callback that keeps a BatteryModeFragment reference; its onChanged takes no action, so a change
 * reported through it has no effect.
 */
package home.solo.plugin.batterysaver;

import home.solo.plugin.batterysaver.callback.Callback;

final class GeneralModeCallback implements Callback {

	@Override
	public final void onChanged() {
	}
	
	GeneralModeCallback(BatteryModeFragment fragment) {
		this.fragment = fragment;
	}

	final BatteryModeFragment fragment;
}
