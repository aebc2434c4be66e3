/*
 * Saves the animation switch's new state to preferences under the "layout_animation" key.
 */
package home.solo.plugin.batterysaver;

import android.widget.CompoundButton;

import home.solo.plugin.batterysaver.battery.PrefsUtil;

final class AnimationSwitchListener implements CompoundButton.OnCheckedChangeListener
{

	AnimationSwitchListener(final SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean checked)
	{

		// SettingsFragment reads this same key, defaulting to true, to set the switch when its
		// view is built.
		PrefsUtil.putBoolean(this.fragment.getActivity(), "layout_animation", checked);
	}

	final SettingsFragment fragment;
}
