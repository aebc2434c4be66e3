/*
 * Exposes the ringer's vibration behaviour as seven modes built from three values: the
 * AudioManager ringer mode, the ringer vibrate setting and the system setting vibrate_in_silent.
 * setState writes one mode. updateMode reads the three values back into mode (0 to 6) and
 * statusIndex (0 to 3, an index into the four titles). getState, getStateCode, getStatusText and
 * VibrateReceiver all call updateMode before reading those fields. setListener registers
 * VibrateReceiver for vibrate-setting and ringer-mode broadcasts.
 */
package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;

import home.solo.plugin.batterysaver.R;

import java.util.ArrayList;

public final class VibrateCommand extends ToggleCommand
{
    private BroadcastReceiver receiver;
	private AudioManager audioManager;
	/**
	 * Last mode found by updateMode, from 0 to 6; it starts at 0.
	 */
	private int mode;
	/**
	 * Index into titles from the last updateMode call; package-private so VibrateReceiver can read
	 * it after updateMode.
	 */
	int statusIndex;
	private ContentResolver resolver;
	private ArrayList<String> titles;

	public VibrateCommand(Context context) {
		super(context);
		statusIndex = 0;
		receiver = new VibrateReceiver(this);
		supported = FeatureFlags.vibrate;
		// The order matters: statusIndex 0 to 3 picks these entries, and getOptions overwrites
		// them by the same positions.
		titles = new ArrayList<String>();
		titles.add(context.getString(R.string.mode_vibrate_always_off));
		titles.add(context.getString(R.string.mode_vibrate_always_on));
		titles.add(context.getString(R.string.mode_vibrate_on_silent));
		titles.add(context.getString(R.string.mode_vibrate_on_ring));
		resolver = context.getContentResolver();
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * With enabled false, the ringer is set to silent (0) only when it is not already normal (2);
	 * vibrate_in_silent and the vibrate setting are both cleared.
	 */
	@Override
	public final void setEnabled(boolean enabled)
	{
		if(supported)
		{
			if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
			{
				audioManager.setRingerMode(enabled ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
			}
			Settings.System.putInt(resolver, "vibrate_in_silent", enabled ? 1 : 0);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					enabled ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
		}
	}

	@Override
	public final void setListener(StateListener statelistener)
	{
		// Unlike setEnabled, this registers the receiver whatever supported is.
		listener = statelistener;
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.media.VIBRATE_SETTING_CHANGED");
		intentfilter.addAction("android.media.RINGER_MODE_CHANGED");
		context.registerReceiver(receiver, intentfilter);
	}

	@Override
	public final boolean isEnabled()
	{
		// Returns false in every case; the current mode comes from getState and getStateCode.
		return false;
	}

	@Override
	public final int getState()
	{
		// Refreshes from the system first, so the returned index is current.
		updateMode();
		return statusIndex;
	}

	@Override
	public final int getStateCode()
	{
		updateMode();
		return mode;
	}

	final int updateMode()
	{
		// silent is 1 only when vibrate_in_silent is 1, and an absent setting counts as 1.
		int silent = Settings.System.getInt(resolver, "vibrate_in_silent", 1) != 1 ? 0 : 1;
		int ringerMode = audioManager.getRingerMode();
		int vibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		// A combination that no case below matches leaves mode and statusIndex as the previous
		// call set them. For example, a vibrate ringer with vibrate_in_silent 0 changes nothing.
		if(ringerMode == AudioManager.RINGER_MODE_VIBRATE)
		{
			if(silent != 0 && vibrate != AudioManager.VIBRATE_SETTING_OFF){
				mode = 5;
				statusIndex = 2;
			}
		} else
		if(ringerMode == AudioManager.RINGER_MODE_SILENT)
		{
			// Silent ringer: the vibrate setting tells mode 4 (vibrate on) from mode 6.
			if(silent == 0 && vibrate == AudioManager.VIBRATE_SETTING_ON){
				mode = 4;
				statusIndex = 2;
			}else
			if(silent == 0 && ringerMode == AudioManager.RINGER_MODE_SILENT){
				mode = 6;
				statusIndex = 0;
			}
		} else
		if(ringerMode == AudioManager.RINGER_MODE_NORMAL)
		{
			// Example: a normal ringer, vibrate setting ON and vibrate_in_silent 0 skip this case
			// and give mode 3 with statusIndex 3, the fourth title.
			if(silent != 0 && vibrate == AudioManager.VIBRATE_SETTING_ON){
				mode = 1;
				statusIndex = 1;
			}else
			if(silent == 0 && vibrate == AudioManager.VIBRATE_SETTING_ON){
				mode = 3;
				statusIndex = 3;
			}else
			if(silent != 0 && vibrate == AudioManager.VIBRATE_SETTING_ONLY_SILENT){
				mode = 2;
				statusIndex = 2;
			}else if(silent == 0 && vibrate == AudioManager.VIBRATE_SETTING_OFF){
				mode = 0;
				statusIndex = 0;
			}
		}
		return mode;
	}

	@Override
	public final void setState(int i)
	{
		// Each value 0 to 6 writes a combination that updateMode maps back to the same mode. For
		// example, 4 sets the silent ringer, vibrate ON and vibrate_in_silent 0, which updateMode
		// reads as mode 4. Other values write nothing.
		if(i == 0)
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			Settings.System.putInt(resolver, "vibrate_in_silent", 0);
		} else
		if(i == 1)
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			Settings.System.putInt(resolver, "vibrate_in_silent", 1);
		} else
		if(i == 2)
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
			Settings.System.putInt(resolver, "vibrate_in_silent", 1);
		} else
		if(i == 3)
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			Settings.System.putInt(resolver, "vibrate_in_silent", 0);
		} else
		if(i == 4)
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			Settings.System.putInt(resolver, "vibrate_in_silent", 0);
		} else
		if(i == 5)
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			Settings.System.putInt(resolver, "vibrate_in_silent", 1);
		} else
		if(i == 6)
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			Settings.System.putInt(resolver, "vibrate_in_silent", 0);
		}
	}

	@Override
	public final String getStatusText()
	{
		if(!supported)
		{
			return "";
		}
		// updateMode sets statusIndex, and getOptions reloads the titles before one is picked.
		updateMode();
		getOptions();
		return titles.get(statusIndex);
	}

	@Override
	public final ArrayList<String> getOptions()
	{
		// Reloads the four titles from resources in place and returns the same list, which
		// getStatusText also reads.
		titles.set(0, context.getString(R.string.mode_vibrate_always_off));
		titles.set(1, context.getString(R.string.mode_vibrate_always_on));
		titles.set(2, context.getString(R.string.mode_vibrate_on_silent));
		titles.set(3, context.getString(R.string.mode_vibrate_on_ring));
		return titles;
	}

	@Override
	public final String getTitle()
	{
		return context.getString(R.string.mode_newmode_shake_switch);
	}

	private static final int modeValues[] = {
        0, 1, 2, 3, 4, 5, 6
    };

	@Override
	public final String toString()
	{
		return "VibrateCommand";
	}

}
