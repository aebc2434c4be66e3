/*
 * Checks the first tab of MainActivity: the battery wheel drawing, the shortcut buttons that
 * toggle device state or open system settings, and the toasts from the clean button. setUp clears
 * the singletons, sends a 57% discharging broadcast, creates PowerMgrService, builds the activity
 * and drains the looper. Each check taps through tap(), which idles the looper, then reads state
 * back from shadow system services, window attributes, toasts and the resource ids behind the
 * shortcut icons. LEGACY graphics mode gives the shadow canvas that records the arcs and text used
 * by the wheel assertions.
 */
package home.solo.plugin.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import home.solo.plugin.batterysaver.view.WheelView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The Status tab (BatteryStatusFragment, first page of MainActivity): the battery wheel, the
 * shortcuts with their icons, and the clean button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StatusTabTest {
	private Application app;
	/**
	 * Kept so the settings-return test can pause and resume the activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		app = RuntimeEnvironment.getApplication();
		TestApp.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		Robolectric.buildService(PowerMgrService.class).create();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Drains the work the activity posted during setup, so the first reads see the shortcut
		// icons already set.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void batteryBroadcastShowsLevelOnWheel() {
		// The new level reaches the running activity, and the wheel's next draw uses it.
		TestApp.battery(42, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		main.findViewById(R.id.battery_status_wheel).draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// Text event 0 is the percent label; the level arc that follows sweeps 42 × 3.6 = 151.2
		// degrees.
		assertEquals("42%", drawn.getDrawnTextEvent(0).text);
		// Arc 0 is the track, arc 1 the level: 100 % is a full turn.
		assertEquals(42 * 3.6f, drawn.getDrawnArc(1).sweepAngle, 0.01f);

		// The view's own padding and a two-line text, read when the wheel is attached again.
		WheelView wheel = main.findViewById(R.id.battery_status_wheel);
		ViewGroup parent = (ViewGroup) wheel.getParent();
		wheel.setPadding(10, 10, 10, 10);
		// Adding back at index 0 keeps the wheel as the first child of its parent.
		parent.removeView(wheel);
		parent.addView(wheel, 0);
		wheel.setText("42%\nleft");
		canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		wheel.draw(canvas);
		drawn = shadowOf(canvas);
		// The track oval is inset 30 px on each side of the 200 px canvas, which is 20 px more
		// than the 10 px padding.
		assertEquals(new RectF(30, 30, 170, 170), drawn.getDrawnArc(0).oval);
		// The two lines of text are drawn 20 px apart, the second as text event 1.
		assertEquals(20, drawn.getDrawnTextEvent(1).y - drawn.getDrawnTextEvent(0).y, 0.01f);
	}

	@Test
	public void toggleShortcutsFlipDeviceStateAndIcons() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The device starts with Wi-Fi on, Bluetooth off, the ring volume at 0 and the ringer normal.
		assertIcon(R.id.shortcut_img_wifi, R.drawable.wifi);
		// One tap turns Wi-Fi off, shows the toast and swaps the icon.
		tap(R.id.shortcut_linear_wifi);
		assertFalse(wifi.isWifiEnabled());
		assertEquals("Wi-Fi turned off", ShadowToast.getTextOfLatestToast());
		assertIcon(R.id.shortcut_img_wifi, R.drawable.wifi_close);

		assertIcon(R.id.shortcut_img_bluetooth, R.drawable.bluetooth_close);
		// Bluetooth goes from off to on, and the adapter state is read straight after the tap.
		tap(R.id.shortcut_linear_bluetooth);
		assertEquals(BluetoothAdapter.STATE_ON, BluetoothAdapter.getDefaultAdapter().getState());
		assertEquals("Bluetooth turned on", ShadowToast.getTextOfLatestToast());
		assertIcon(R.id.shortcut_img_bluetooth, R.drawable.bluetooth);

		assertIcon(R.id.shortcut_img_volume, R.drawable.ringtone_slight);
		// From a ring volume of 0, the shortcut sets the ring stream to its maximum and the icon
		// moves from slight to rocker.
		tap(R.id.shortcut_linear_volume);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
		assertIcon(R.id.shortcut_img_volume, R.drawable.ringtone_rocker);

		assertIcon(R.id.shortcut_img_vibrate, R.drawable.vibrate_close);
		// The vibrate shortcut switches the ringer from normal to vibrate mode.
		tap(R.id.shortcut_linear_vibrate);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertIcon(R.id.shortcut_img_vibrate, R.drawable.vibrate);
	}

	@Test
	public void brightnessShortcutCyclesAutoTenFiftyHundred() {
		// No brightness stored: full manual brightness, the high icon.
		assertIcon(R.id.shortcut_img_screen, R.drawable.bright_h);
		// Parallel arrays, one column per tap: the toast label, brightness mode, stored
		// brightness, window override and icon.
		String[] labels = {"Auto", "10%", "50%", "100%"};
		// In SCREEN_BRIGHTNESS_MODE, 1 is automatic and 0 is manual.
		int[] modes = {1, 0, 0, 0};
		// The stored values are percents of 255 with the fraction dropped: 10% gives 25 and 50%
		// gives 127. The -1 marks auto, where no value is checked.
		int[] values = {-1, 25, 127, 255};
		// Auto clears the window override with BRIGHTNESS_OVERRIDE_NONE, and the manual steps set
		// it to 0.1, 0.5 and 1.
		float[] window = {WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, 0.1f, 0.5f, 1f};
		int[] icons = {R.drawable.bright_a, R.drawable.bright_l, R.drawable.bright_m, R.drawable.bright_h};
		// Starting from the high icon, the first tap goes to auto, so four taps wrap around and
		// end at 100% again.
		for (int i = 0; i < labels.length; i++) {
			tap(R.id.shortcut_linear_screen);
			assertEquals("Brightness set to " + labels[i], ShadowToast.getTextOfLatestToast());
			assertEquals(modes[i], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
			if (values[i] >= 0) {
				assertEquals(values[i], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
			}
			assertEquals(window[i], main.getWindow().getAttributes().screenBrightness, 0.001f);
			assertIcon(R.id.shortcut_img_screen, icons[i]);
		}
	}

	@Test
	public void forbiddenShortcutsOpenSettingsAndIconsShowRealStateOnReturn() {
		// With telephony, this platform still has no setMobileDataEnabled: mobile data goes to the
		// wireless settings. Apps cannot switch GPS either. Neither shows a toast.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		tap(R.id.shortcut_linear_data);
		// These intents are read from the application's shadow, not the activity's.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// The GPS icon starts in its on state.
		assertIcon(R.id.shortcut_img_gps, R.drawable.gps);
		tap(R.id.shortcut_linear_gps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// Neither the data nor the GPS shortcut showed a toast.
		assertEquals(0, ShadowToast.shownToastCount());
		assertIcon(R.id.shortcut_img_airplane, R.drawable.airplane_close);
		tap(R.id.shortcut_linear_airplane);
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// The user backs out of the settings screens without a change: the icons show the real state.
		controller.pause().resume();
		// pause().resume() makes the tab reread the real states, and idling lets any posted
		// refresh run before the icons are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertIcon(R.id.shortcut_img_gps, R.drawable.gps);
		assertIcon(R.id.shortcut_img_airplane, R.drawable.airplane_close);
	}

	@Test
	public void cleanShowsTimeGainedThenModePromptWithinAMinute() {
		// The phone has been up for a while, so the first clean finds no fresh estimate.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
		tap(R.id.clean);
		// The estimate never grows by less than 5 minutes.
		assertEquals("Battery at 57%, time gained: 5 min", ShadowToast.getTextOfLatestToast());
		// Thirty seconds later, within a minute of the last clean, the clean shows the mode prompt
		// and no new estimate.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
		tap(R.id.clean);
		assertEquals("The estimate is up to date. Switch to a saving mode to gain more time.",
				ShadowToast.getTextOfLatestToast());
		// At 61 s after the first clean the minute has passed, so the time-gained toast comes
		// back.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
		tap(R.id.clean);
		assertEquals("Battery at 57%, time gained: 5 min", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks, then drains the main looper so that toasts, settings writes and icon changes from
	 * the click are done before the asserts.
	 */
	private void tap(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Compares resource entry names rather than ids, so a failure shows readable drawable names.
	 */
	private void assertIcon(int viewId, int drawableId) {
		ImageView icon = main.findViewById(viewId);
		assertEquals(app.getResources().getResourceEntryName(drawableId),
				app.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
	}
}
