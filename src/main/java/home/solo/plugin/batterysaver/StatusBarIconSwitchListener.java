/*
 * Stores the status bar icon switch state under "show_statusbar_icon", the key SettingsFragment
 * checks on resume, and then asks PowerNotifier to refresh the notification.
 */
package home.solo.plugin.batterysaver;

import android.widget.CompoundButton;

import home.solo.plugin.batterysaver.battery.PowerNotifier;
import home.solo.plugin.batterysaver.battery.PrefsUtil;

final class StatusBarIconSwitchListener implements CompoundButton.OnCheckedChangeListener
{

	StatusBarIconSwitchListener(final SettingsStatusbarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean checked)
	{
		PrefsUtil.putBoolean(this.activity, "show_statusbar_icon", checked);
		PowerNotifier.updateNotification(this.activity);
	}

	final SettingsStatusbarActivity activity;
}
