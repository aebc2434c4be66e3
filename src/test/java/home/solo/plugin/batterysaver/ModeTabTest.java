/*
 * Checks the Mode tab on first run: the rows and icons, General's status dialog, and what applying
 * General does. Applying it changes wifi, ring volume, ringer mode, sync, screen timeout and
 * brightness, and it starts BrightnessActivity. Its static helpers open the tab, lay out the list,
 * read row text and icons, and find the started BrightnessActivity. CustomModeTest and
 * CommandRulesTest use these helpers too. Each test starts from the reset state with an 80 %
 * battery that is discharging.
 */
package home.solo.plugin.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import home.solo.plugin.batterysaver.mode.BaseMode;
import home.solo.plugin.batterysaver.mode.ModePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Mode tab: the modes listed, a mode's status dialog, and Apply setting the device. */
@RunWith(RobolectricTestRunner.class)
public class ModeTabTest {
	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		TestApp.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
	}

	/** MainActivity on its third page, the mode list laid out. */
	static ListView openModeTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
		// A ListView creates its row children only during layout, so getChildAt returns rows only
		// after this.
		return layout((ListView) activity.findViewById(R.id.listview));
	}

	static ListView layout(ListView list) {
		// Queued main-looper work, such as list updates, runs before the layout.
		shadowOf(Looper.getMainLooper()).idle();
		// Plain ints act as UNSPECIFIED measure specs; the 2000-pixel-tall layout leaves room for
		// every row to be created.
		list.measure(480, 2000);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int icon(ListView list, int row) {
		// getCreatedFromResId gives the drawable's resource id, so icons can be compared with
		// R.drawable ids.
		return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.mode_icon)).getDrawable()).getCreatedFromResId();
	}

	/** The BrightnessActivity that ModeManager.setBrightness started. */
	static Intent startedBrightness(Application app) {
		Intent intent;
		// Skips started activities that have no component or another class; returns null once the
		// queue is empty.
		do {
			intent = shadowOf(app).getNextStartedActivity();
		} while (intent != null && (intent.getComponent() == null
				|| !intent.getComponent().getClassName().equals(BrightnessActivity.class.getName())));
		return intent;
	}

	@Test
	public void listsBuiltInModesMyModeAndAddEntry() {
		ListView list = openModeTab();
		// Three built-in modes, "My mode" and the add entry make five rows.
		String[] titles = {"Longest standby", "General", "Sleep", "My mode", "Add mode"};
		assertEquals(titles.length, list.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(list.getChildAt(i), R.id.mode_type));
		}
		// On first run the device's settings become "My mode", the selected one.
		assertEquals(R.drawable.dot_normal, icon(list, 2));
		assertEquals(R.drawable.dot_selected, icon(list, 3));
		// The last row carries the add icon instead of a selection dot.
		assertEquals(R.drawable.mode_add, icon(list, 4));
		// "My mode" cannot be deleted.
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.item_delete).getVisibility());
	}

	@Test
	public void statusDialogShowsModeAndApplySetsDevice() {
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		// The device is set away from General's values (wifi on, ring volume 3, 60 s timeout,
		// brightness 200, sync on), so each change made by Apply can be seen.
		wifi.setWifiEnabled(true);
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		ContentResolver.setMasterSyncAutomatically(true);
		ListView list = openModeTab();

		list.getChildAt(1).findViewById(R.id.apply_mode).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// General's values as the dialog shows them, in the same order as the ids.
		String[] shown = {"General", "10%", "30 seconds", "Off", "On", "On", "On", "Off"};
		int[] ids = {R.id.title_default_text, R.id.status_brightness, R.id.status_screen_timeout, R.id.status_wifi,
				R.id.status_mobile, R.id.status_ringtone, R.id.status_vibrate, R.id.status_bluetooth};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(dialog.getWindow().getDecorView(), ids[i]));
		}
		// General is a built-in mode, so its dialog hides the edit button.
		assertEquals(View.GONE, dialog.findViewById(R.id.mode_edit).getVisibility());

		// button3 is Apply; it closes the dialog and applies the mode.
		dialog.findViewById(android.R.id.button3).performClick();
		layout(list);
		assertFalse(dialog.isShowing());
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
		assertFalse(wifi.isWifiEnabled());
		// The ring volume goes to the stream's maximum, not to the 3 set earlier.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// General's brightness reaches BrightnessActivity as index 0; the system brightness
		// becomes 25 and the brightness mode 0, which is manual.
		assertEquals(0, startedBrightness(app).getIntExtra("brightness_index", -1));
		assertEquals(25, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		// General, slot 1, becomes current, and its dot is selected while "My mode" at row 3 loses
		// the selected dot.
		assertEquals(1, ModePrefs.getIntPref(app, "CurrentMode", -1));
		assertEquals(R.drawable.dot_selected, icon(list, 1));
		assertEquals(R.drawable.dot_normal, icon(list, 3));

		// A mode whose brightness is Auto (-1) turns automatic brightness on; its Auto sync On turns sync on.
		new BaseMode(4, "Auto", "", -1, 30, false, false, false, false, false, true, false, false, false).applyMode(app);
		// Brightness mode 1 is automatic.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertTrue(ContentResolver.getMasterSyncAutomatically());
	}
}
