/*
 * On a dialog button click, builds a send intent addressed to the feedback mailbox and opens a
 * chooser so the user picks the app that sends it. The subject comes from a string resource. The
 * body is a separator line followed by the app version, the device id from the telephony service,
 * the platform release and the device model, each on its own line. SettingsFragment attaches it to
 * the translation dialog's positive button.
 */
package home.solo.plugin.batterysaver;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import home.solo.plugin.batterysaver.widget.AppUtils;

final class FeedbackDialogListener implements DialogInterface.OnClickListener
{

	FeedbackDialogListener(final SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialoginterface, final int i)
	{
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("plain/text");
		String[] recipients = {
				"feedback@mail.example"
		};
		String title = this.fragment.getString(R.string.translate_help_email_title);
		final TelephonyManager telephonyManager = (TelephonyManager) this.fragment.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String separator = "\n--------------------------------------";
		String body = separator + "\n Charge Keeper Version: " + AppUtils.getVersionName(this.fragment.getActivity());
		body = body + "\n DeviceId: " + telephonyManager.getDeviceId();
		String bodyWithRom = body + "\n ROM VERSION: " + Build.VERSION.RELEASE;
		String fullBody = bodyWithRom + "\n Brand: " + Build.MODEL;
		intent.putExtra("android.intent.extra.EMAIL", recipients);
		intent.putExtra("android.intent.extra.SUBJECT", title);
		intent.putExtra("android.intent.extra.TEXT", fullBody);
		fragment.startActivity(Intent.createChooser(intent, ""));
	}

	final SettingsFragment fragment;
}
