/*
 * Each time the timer fires, broadcasts the remaining-time update action through the fragment's
 * activity, the same action that WidgetTimerTask sends. run executes on the Timer's background
 * thread.
 */
package home.solo.plugin.batterysaver;

import android.content.Intent;

import java.util.TimerTask;

final class StatusTimerTask extends TimerTask
{

	StatusTimerTask(final BatteryStatusFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{

		this.fragment.getActivity().sendBroadcast(new Intent("home.solo.plugin.batterysaver.action.RemainingTimeUpate"));
	}

	final BatteryStatusFragment fragment;
}
