/*
 * Toggles the device-wide master auto-sync switch through ContentResolver. isEnabled reads the
 * switch and caches it in enabled. setListener adds an AutoSyncStatusObserver, whose callbacks are
 * posted to handler and delivered by AutoSyncRunnable to the stored listener. With
 * FeatureFlags.autoSync false, setEnabled and setListener do nothing and isEnabled returns false.
 */
package home.solo.plugin.batterysaver.command;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;
import android.os.Handler;

import home.solo.plugin.batterysaver.R;

public final class AutoSyncCommand extends ToggleCommand
{

	public AutoSyncCommand(Context context)
	{
        super(context);
        // Handler() binds to the constructing thread's Looper, so that thread must have one, and
        // listener notifications then run on it.
        handler = new Handler();
        syncObserver = new AutoSyncStatusObserver(this);
        supported = FeatureFlags.autoSync;
        if(!supported)
            return;
	}

	@Override
	public final void setEnabled(boolean flag)
	{
		if(supported == true)
			ContentResolver.setMasterSyncAutomatically(flag);
	}

	@Override
	public final boolean isEnabled()
	{
        boolean flag;
        if(!supported)
        {
            flag = false;
        } else
        {
        	flag = ContentResolver.getMasterSyncAutomatically();
            super.enabled = flag;
        }
        return flag;
	}

	@Override
	public final String getTitle()
	{
        return context.getString(R.string.mode_newmode_autosync_switch);
	}

	@Override
	public final void setListener(StateListener statelistener)
	{
		if(supported == true)
		{
			// Mask 13 listens for settings, active and status changes. The handle is kept but
			// never used to remove the listener.
			syncHandle = ContentResolver.addStatusChangeListener(13, syncObserver);
			super.listener = statelistener;
		}
	}

	@Override
	public final String toString()
	{
		return "AutoSyncCommand ";
	}

	final Handler handler;
	private Object syncHandle;
	private SyncStatusObserver syncObserver;
}
