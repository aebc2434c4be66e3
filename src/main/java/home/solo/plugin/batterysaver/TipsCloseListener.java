/*
 * Click listener for the tips screen's back control; any tap finishes the TipsActivity it was
 * given.
 */
package home.solo.plugin.batterysaver;

import android.view.View;

final class TipsCloseListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
	TipsCloseListener(TipsActivity activity) {
		this.activity = activity;
	}

	final TipsActivity activity;
}
