/*
 * Confirmation callback for deleting a mode: when the dialog reports a change, it removes the row
 * at the captured position through BatteryModeFragment.removeMode, reaching the fragment through
 * the parent listener's adapter.
 */
package home.solo.plugin.batterysaver;

import home.solo.plugin.batterysaver.callback.Callback;

final class DeleteConfirmListener implements Callback {

	@Override
	public final void onChanged() {
		BatteryModeFragment.removeMode(parent.adapter.fragment, position);
	}
	
	DeleteConfirmListener(DeleteModeClickListener deletemodeclicklistener, int position) {
		super();
		parent = deletemodeclicklistener;
		this.position = position;
	}

	final DeleteModeClickListener parent;
	private final int position;
}
