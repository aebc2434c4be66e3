/*
 * Handles a tap on a mode row's apply area: the last row opens CustomModeActivity to create a
 * mode, and any other row opens a ModeStatusDialog for that mode.
 */
package home.solo.plugin.batterysaver;

import android.content.Intent;
import android.view.View;

import home.solo.plugin.batterysaver.mode.BaseMode;

final class ModeItemClickListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View v) {
		if(position == adapter.fragment.modes.size() - 1)
		{
			Intent intent = new Intent(adapter.fragment.getActivity(), CustomModeActivity.class);
			BaseMode mode = adapter.fragment.modes.get(position);
			// The name and the new-mode flag are set on the list entry itself before it goes into
			// the intent; the result returns to the fragment under request code 0.
			mode.setName(adapter.fragment.getString(R.string.customize_mode_title, mode.getID()));
			mode.setNewMode(true);
			intent.putExtra("mode", mode);
			adapter.fragment.startActivityForResult(intent, 0);
		}
		else 
		{
			ModeStatusDialog dialog = new ModeStatusDialog(adapter.fragment, adapter.fragment.getActivity(), adapter.fragment.modes.get(position));
			dialog.show();
		}
	}
	
	ModeItemClickListener(ModeAdapter modeadapter, int position) {
		super();
		adapter = modeadapter;
		this.position = position;
	}

	final ModeAdapter adapter;
	private final int position;
}
