/*
 * Drives BatteryWidget through broadcasts sent to its component, as a button press on the home
 * screen would. The tests check the shared preferences file batteryInfoXmlName, the posted
 * notifications, toasts and started services. setUp resets the singletons and sends a 50%
 * discharging battery broadcast first. UpdateViewService is created in the tests that need its
 * battery writes, and label() applies the RemoteViews from buildViews to read the mode button
 * text.
 */
package home.solo.plugin.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The home-screen widget: its clean and mode buttons, the services it starts and the values
 * UpdateViewService writes for it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Application app;
	private SharedPreferences info;
	private NotificationManager manager;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		app = RuntimeEnvironment.getApplication();
		// The file through which the widget and UpdateViewService share values.
		info = app.getSharedPreferences("batteryInfoXmlName", 0);
		manager = app.getSystemService(NotificationManager.class);
		TestApp.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
	}

	private void tap(String action) {
		// An explicit intent to the receiver with the button's action; idling delivers it to
		// onReceive.
		app.sendBroadcast(new Intent(app, BatteryWidget.class).setAction(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String label() {
		// Applying with a null parent inflates the views off-screen so the button text can be
		// read.
		TextView button = BatteryWidget.buildViews(app).apply(app, null).findViewById(R.id.switch_mode_button);
		return button.getText().toString();
	}

	@Test
	public void cleanPostsStatusAndAddsSavedTime() {
		Robolectric.buildService(UpdateViewService.class).create();
		// Moves uptime forward two minutes before the first clean.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
		tap(BatteryWidget.clickAction);
		// The clean adds 5 minutes to batterySaveTime and posts notification 2 showing them.
		assertEquals(5, info.getInt("batterySaveTime", 0));
		Notification status = shadowOf(manager).getNotification(2);
		assertTrue(shadowOf(status).getContentTitle().toString().startsWith("50%"));
		assertEquals(app.getString(R.string.battery_save_time_text) + " 5 min", shadowOf(status).getContentText());
		// At this 50% reading the status notification has icon level 2.
		assertEquals(2, status.iconLevel);
		// An immediate second clean gets the prompt and leaves the saved time at 5.
		tap(BatteryWidget.clickAction);
		assertEquals(app.getString(R.string.estimate_fresh_switch_mode), ShadowToast.getTextOfLatestToast());
		assertEquals("a fresh estimate saves nothing more", 5, info.getInt("batterySaveTime", 0));
	}

	@Test
	public void modeButtonSavesDisablesAndRestores() {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		// Wi-Fi is turned on first so that the save mode has something to switch off.
		wifi.setWifiEnabled(true);
		tap(BatteryWidget.modeClickAction);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(app.getString(R.string.onekey_save_mode), ShadowToast.getTextOfLatestToast());
		// Notification 3 names the active mode.
		assertEquals(app.getString(R.string.notify_mode_on, app.getString(R.string.mode_save)),
				shadowOf(shadowOf(manager).getNotification(3)).getContentText());
		assertEquals(app.getString(R.string.mode_save), info.getString("switch_mode", null));
		assertEquals(app.getString(R.string.mode_save), label());
		// A second press restores the state saved before: Wi-Fi comes back on and the label
		// returns to normal.
		tap(BatteryWidget.modeClickAction);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(app.getString(R.string.onekey_normal_mode), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.mode_normal), label());
	}

	@Test
	public void updateAndBootStartServices() throws Exception {
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1});
		// Both the widget update and boot start the same two services in the same order:
		// UpdateViewService, then PowerMgrService.
		for (Intent intent : new Intent[] {update, new Intent(Intent.ACTION_BOOT_COMPLETED)}) {
			// Cleared for each intent, so a pass reads only the services that its own broadcast
			// started.
			shadowOf(app).clearStartedServices();
			app.sendBroadcast(intent);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(UpdateViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			assertEquals(PowerMgrService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		}
		boolean refreshed = false;
		// Polls up to 100 times at 50 ms, about 5 s, with real sleeps between looper idles. Each
		// pass scans every broadcast sent so far for the refresh action.
		for (int i = 0; !refreshed && i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				refreshed |= "home.solo.plugin.batterysaver.action.RemainingTimeUpate".equals(sent.getAction());
			}
		}
		assertTrue("boot asks for a fresh estimate", refreshed);
	}

	@Test
	public void updateViewServiceWritesWhatTheWidgetReads() {
		ServiceController<UpdateViewService> service = Robolectric.buildService(UpdateViewService.class).create();
		// Charging on AC at 30%: the service stores the percent, the charging flag and a remaining
		// time.
		TestApp.battery(30, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(30, info.getInt("batteryPercent", 0));
		assertTrue(info.getBoolean("batteryIsCharging", false));
		// The expected value is 30 × 360 / 60 = 180.
		assertEquals(30 * 360 / 60, info.getInt("batteryRemainingTime", 0));
		// After destroy the service no longer takes battery broadcasts, so the 20% reading is not
		// written.
		service.destroy();
		TestApp.battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("no writes after destroy", 30, info.getInt("batteryPercent", 0));
	}
}
