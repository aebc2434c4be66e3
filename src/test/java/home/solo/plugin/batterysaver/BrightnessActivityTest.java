/*
 * Checks that BrightnessActivity sets its window's screenBrightness from the "brightness_index"
 * extra and then finishes after a short delay. Also checks that ModeManager.setBrightness starts
 * that activity with an extra giving the matching window value for each percent. A final pass sets
 * indexes through BrightnessCommand and reads ModeManager's icon level back. This shows both
 * classes read the same stored index.
 */
package home.solo.plugin.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import home.solo.plugin.batterysaver.command.BrightnessCommand;
import home.solo.plugin.batterysaver.mode.ModeController;
import home.solo.plugin.batterysaver.mode.ModeManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BrightnessActivity applies the brightness it is started with to its window and closes; a mode's
 * brightness percent reaches it through ModeManager, whose level bands pick the Status tab icon.
 */
@RunWith(RobolectricTestRunner.class)
public class BrightnessActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Resets TestApp before getting the application, so each test starts from the same
		// prepared state.
		TestApp.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void appliesBrightnessToWindowAndFinishes() {
		Intent intent = new Intent(app, BrightnessActivity.class).putExtra("brightness_index", 4);
		BrightnessActivity activity = Robolectric.buildActivity(BrightnessActivity.class, intent).setup().get();
		// Index 4 yields 0.5, the same value the second test expects for 50 %.
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertFalse(activity.isFinishing());
		// The activity is still open straight after setup and is finishing once 300 ms of
		// main-looper time has run, so it closes on a delayed post rather than during setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void brightnessPercentMapsToWindowAndLevelBands() {
		ModeManager manager = ModeController.getInstance(app).getModeManager();
		int[] percents = {10, 20, 30, 40, 50, 100, 75};
		// The last pair is 75 %, which is not in the list; it yields BRIGHTNESS_OVERRIDE_NONE, so
		// the window leaves brightness to the system.
		float[] window = {0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 1f, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE};
		for (int i = 0; i < percents.length; i++) {
			manager.setBrightness(percents[i]);
			// Each setBrightness call is expected to start exactly one activity, taken from the
			// queue in order.
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(BrightnessActivity.class.getName(), started.getComponent().getClassName());
			// Only create() is run, so the window value must already be set by then.
			Activity activity = Robolectric.buildActivity(BrightnessActivity.class, started).create().get();
			assertEquals("percent " + percents[i], window[i], activity.getWindow().getAttributes().screenBrightness, 0.001f);
		}
		// The icon bands: 10-20 % low, 30-50 % medium, 100 % high, automatic.
		BrightnessCommand brightness = new BrightnessCommand(app);
		int[] indexes = {0, 1, 2, 4, 5, BrightnessCommand.AUTO_VALUE};
		int[] levels = {0, 0, 1, 1, 2, 3};
		for (int i = 0; i < indexes.length; i++) {
			// The index is stored through BrightnessCommand and the level is read through
			// ModeManager.
			brightness.setBrightnessIndex(indexes[i]);
			assertEquals("index " + indexes[i], levels[i], manager.getBrightnessLevel());
		}
	}
}
