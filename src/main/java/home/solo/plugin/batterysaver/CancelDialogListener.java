/*
 * Click handler for the translation dialog's negative button; onClick is empty, so pressing the
 * button only closes the dialog.
 */
package home.solo.plugin.batterysaver;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{

	CancelDialogListener(final SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialoginterface, final int i)
	{
	}

	final SettingsFragment fragment;
}
