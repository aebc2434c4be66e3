/*
 * Closes the status bar settings activity when the view it is attached to is clicked.
 */
package home.solo.plugin.batterysaver;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{

	FinishClickListener(final SettingsStatusbarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view)
	{
		this.activity.finish();
	}

	final SettingsStatusbarActivity activity;
}
