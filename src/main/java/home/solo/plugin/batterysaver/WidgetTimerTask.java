/*
 * Each time the timer fires, broadcasts the remaining-time update action that StatusTimerTask also
 * sends, through the context given at construction.
 */
package home.solo.plugin.batterysaver;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

final class WidgetTimerTask extends TimerTask
{

	WidgetTimerTask(final BatteryWidget widget, final Context context)
	{
		this.widget = widget;
		this.context = context;
	}

	@Override
	public final void run()
	{
		// Only the context is used here; the widget reference is kept but not read.
		this.context.sendBroadcast(new Intent("home.solo.plugin.batterysaver.action.RemainingTimeUpate"));
	}

	private final Context context;
	final BatteryWidget   widget;
}
