package home.solo.plugin.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: Robolectric gives each test a new application, while the app's singletons keep the
 * last one; reset() drops them. battery() sends the sticky broadcast the platform would send.
 */
public final class TestApp {
	/**
	 * Names are relative to the app package; each class must declare a static field named
	 * "instance".
	 */
	private static final String[] SINGLETONS = {
			"battery.BatteryMonitor", "battery.ChargeCounter", "battery.RemainingTimeNotifier",
			"data.ChargeSettingsStore", "mode.ModeController", "mode.ModeManager", "mode.ModeSettings",
			"widget.ModeSwitchNotifier"};

	public static void reset() throws Exception {
		for (String name : SINGLETONS) {
			// A missing class or field throws here, and reset() passes that on.
			Field field = Class.forName("home.solo.plugin.batterysaver." + name).getDeclaredField("instance");
			field.setAccessible(true);
			// A null target sets the static field.
			field.set(null, null);
		}
	}

	public static Intent battery(int level, int status, int plugged) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
		// Sticky, so receivers registered later still get this level. Idling delivers it to the
		// receivers already registered.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return intent;
	}
}
