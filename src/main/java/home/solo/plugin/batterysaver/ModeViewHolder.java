/*
 * Holds the views of one mode list row, so ModeAdapter can reuse a recycled row through its tag
 * instead of looking the views up again.
 */
package home.solo.plugin.batterysaver;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ModeViewHolder {

	ModeViewHolder(ModeAdapter modeadapter) {
		super();
		adapter = modeadapter;
	}
	
	final ModeAdapter adapter;
	public View applyButton;
	public ImageView modeIcon;
	public ImageView deleteButton;
	public TextView modeTitle;
	public TextView modeDesc;
}
