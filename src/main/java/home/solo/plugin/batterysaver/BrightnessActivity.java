/*
 * Applies the index from the "brightness_index" extra (default 0) to its own window, then sends
 * message 0 to FinishHandler after 300 ms. BatteryStatusFragment starts it when its context is not
 * an Activity.
 */
package home.solo.plugin.batterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import home.solo.plugin.batterysaver.command.BrightnessCommand;

public class BrightnessActivity extends Activity {
	private Handler handler = new FinishHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int index = this.getIntent().getIntExtra("brightness_index", 0);
		BrightnessCommand.applyToWindow(getWindow(), index);
		handler.sendEmptyMessageDelayed(0,300);
	}


}
