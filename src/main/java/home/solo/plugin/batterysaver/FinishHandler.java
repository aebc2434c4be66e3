/*
 * Finishes the brightness activity on any message it handles, whatever the message holds, then
 * lets the base Handler process the message.
 */
package home.solo.plugin.batterysaver;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler
{

	FinishHandler(final BrightnessActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message)
	{

		this.activity.finish();
		super.handleMessage(message);
	}

	final BrightnessActivity activity;
}
