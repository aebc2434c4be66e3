/*
 * Handles the delete button on a custom mode row by showing a ConfirmDialog whose message names
 * the mode, then hands the deletion to a DeleteConfirmListener that carries the same position.
 */
package home.solo.plugin.batterysaver;

import android.view.View;

import home.solo.plugin.batterysaver.view.ConfirmDialog;

final class DeleteModeClickListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(adapter.fragment.getActivity(), 
				adapter.fragment.getString(R.string.delete_mode_title),
				adapter.fragment.getString(R.string.delete_mode_message, adapter.fragment.modes.get(position).getName()));
		// The position was fixed when ModeAdapter bound the row, so it indexes fragment.modes as
		// the list stood at that moment.
		dialog.setListener(new DeleteConfirmListener(this, position));
		dialog.show();
	}
	
	DeleteModeClickListener(ModeAdapter modeadapter, int position) {
		super();
		adapter = modeadapter;
		this.position = position;
	}

	final ModeAdapter adapter;
	private final int position;
}
