/*
 * Click listener that finishes the AboutActivity passed to its constructor, so any tap on its view
 * closes that screen.
 */
package home.solo.plugin.batterysaver;

import android.view.View;

final class AboutCloseListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	final AboutActivity activity;
}
