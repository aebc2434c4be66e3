/*
 * Pins down conversions the modes rely on. ScreenTimeoutCommand's five states map to
 * SCREEN_OFF_TIMEOUT milliseconds, with a state code in seconds. VibrateCommand's seven states map
 * to a ringer mode, a "vibrate_in_silent" value, a state code and an option index. SelectLayout
 * shows the entry matching a stored value and falls back to its first entry. The vibrate test
 * installs a shadow that keeps vibrate settings so they can be read back.
 */
package home.solo.plugin.batterysaver;

import static home.solo.plugin.batterysaver.ModeTabTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import home.solo.plugin.batterysaver.command.ScreenTimeoutCommand;
import home.solo.plugin.batterysaver.command.VibrateCommand;
import home.solo.plugin.batterysaver.mode.BaseMode;
import home.solo.plugin.batterysaver.view.SelectLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Rules the modes rest on: screen timeout and vibrate state codes, and SelectLayout's stored value
 * to entry lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandRulesTest {
	/**
	 * JUnit creates a new instance for each test, so every test gets these values afresh.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();

	/** Robolectric's AudioManager drops the vibrate setting, which the platform keeps. */
	@Implements(AudioManager.class)
	public static class VibrateSettingShadow extends ShadowAudioManager {
		/**
		 * One slot per vibrate type; AudioManager's ringer and notification types are 0 and 1, so
		 * any other type throws ArrayIndexOutOfBoundsException. Both slots start at 0.
		 */
		private final int[] vibrate = new int[2];

		@Implementation
		protected void setVibrateSetting(int type, int setting) {
			vibrate[type] = setting;
		}

		@Implementation
		protected int getVibrateSetting(int type) {
			return vibrate[type];
		}
	}

	@Test
	public void screenTimeoutStatesMapToMilliseconds() {
		ScreenTimeoutCommand command = new ScreenTimeoutCommand(app);
		int[] millis = {15000, 30000, 60000, 120000, 600000};
		for (int state = 0; state < millis.length; state++) {
			command.setState(state);
			assertEquals(millis[state], Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
			assertEquals(state, command.getState());
			// Example: state 3 stores 120000 ms and reports code 120.
			assertEquals(millis[state] / 1000, command.getStateCode());
		}
		// The loop ends on state 4, so the status text is the ten-minute entry.
		assertEquals("10 minutes", command.getStatusText());
		// State 9 is past the five states, yet the status text then reads "30 seconds".
		command.setState(9);
		assertEquals("30 seconds", command.getStatusText());
	}

	@Test
	@Config(shadows = VibrateSettingShadow.class)
	public void vibrateStatesRoundTripThroughRingerAndSettings() {
		VibrateCommand command = new VibrateCommand(app);
		AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		// state: {ringer mode, vibrate_in_silent, state code read back, option index}
		int[][] rules = {{2, 0, 0, 0}, {2, 1, 1, 1}, {2, 1, 2, 2}, {2, 0, 3, 3}, {0, 0, 4, 2}, {1, 1, 5, 2}, {0, 0, 6, 0}};
		for (int state = 0; state < rules.length; state++) {
			command.setState(state);
			assertEquals("ringer " + state, rules[state][0], audio.getRingerMode());
			assertEquals("in silent " + state, rules[state][1], Settings.System.getInt(resolver, "vibrate_in_silent", -1));
			assertEquals("code " + state, rules[state][2], command.getStateCode());
			// getState returns the option index, which equals the state only for states 0 to 3.
			assertEquals("index " + state, rules[state][3], command.getState());
		}
		command.setState(3);
		assertEquals("Vibrate only when ringing", command.getStatusText());
	}

	@Test
	public void selectLayoutShowsEntryOfStoredValue() {
		// The -1 and 600 arguments show up below as the brightness and screen-timeout values.
		BaseMode mode = new BaseMode(4, "Work", null, -1, 600, false, false, false, false, false, false, false, false, false);
		// The mode reaches the editor as the "mode" extra.
		CustomModeActivity editor = Robolectric.buildActivity(CustomModeActivity.class,
				new Intent(app, CustomModeActivity.class).putExtra("mode", mode)).setup().get();
		SelectLayout brightness = (SelectLayout) editor.findViewById(R.id.select_layout_brightness);
		SelectLayout timeout = (SelectLayout) editor.findViewById(R.id.select_layout_screentimeout);
		assertEquals("Auto", text(brightness, R.id.select_layout_value));
		assertEquals(-1, brightness.getValue());
		assertEquals("10 minutes", text(timeout, R.id.select_layout_value));
		assertEquals(600, timeout.getValue());
		// A value not in the list falls back to the first entry.
		timeout.setValue(11);
		assertEquals("15 seconds", text(timeout, R.id.select_layout_value));
		// After the fallback, getValue returns 15, the first entry's value, not the 11 that was
		// set.
		assertEquals(15, timeout.getValue());
	}
}
