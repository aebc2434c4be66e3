/*
 * Drives the Mode tab list and CustomModeActivity end to end. Tapping a row's apply button starts
 * the editor, and pressing the editor's button3 finishes it with a result. The save helper then
 * hands that result back to MainActivity and lays out the list again. Checks read both list rows
 * and ModePrefs slots: the first custom mode goes into slot 4, "ModeCount" counts the modes, and
 * deleting a mode moves later slots down by one. Each test starts from TestApp's reset state with
 * an 80 % battery that is discharging.
 */
package home.solo.plugin.batterysaver;

import static home.solo.plugin.batterysaver.ModeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import home.solo.plugin.batterysaver.mode.ModePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Custom modes: adding one through CustomModeActivity, editing it, deleting one after a confirm. */
@RunWith(RobolectricTestRunner.class)
public class CustomModeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		// Set before MainActivity is built, so the screen starts with this battery state.
		TestApp.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
	}

	/** The editor a tap started, its mode passed through a parcel as on a device. */
	private CustomModeActivity openEditor(ListView list) {
		// Writing the intent to bytes and reading it back gives the editor a new copy built
		// through the mode's parcel code, not the object the list put in the intent.
		Parcel parcel = Parcel.obtain();
		// The request is only peeked, so save can still take it from the queue to match the
		// result.
		shadowOf((Activity) list.getContext()).peekNextStartedActivityForResult().intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		// The parcel is recycled only after the copy has been read from it.
		parcel.recycle();
		return Robolectric.buildActivity(CustomModeActivity.class, delivered).setup().get();
	}

	/** Names the mode, taps OK and hands the result back to the mode tab. */
	private void save(ListView list, CustomModeActivity editor, String name) {
		((EditText) editor.findViewById(R.id.add_mode_value)).setText(name);
		editor.findViewById(android.R.id.button3).performClick();
		assertTrue(editor.isFinishing());
		Activity main = (Activity) list.getContext();
		// Taking the next started-for-result intent consumes the one openEditor peeked;
		// receiveResult needs that request to route the result.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// Lays the list out again so rows for the changed modes exist as children.
		ModeTabTest.layout(list);
	}

	private void add(ListView list, String name) {
		// The last row is always the "Add mode" entry.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.apply_mode).performClick();
		save(list, openEditor(list), name);
	}

	@Test
	public void addsAndEditsCustomMode() {
		ListView list = ModeTabTest.openModeTab();
		// On a fresh list, row 4 is "Add mode", so the new mode gets slot 4 and the default name
		// "Custom mode 4".
		list.getChildAt(4).findViewById(R.id.apply_mode).performClick();
		CustomModeActivity editor = openEditor(list);
		assertEquals("Custom mode 4", text(editor.getWindow().getDecorView(), R.id.add_mode_value));
		editor.findViewById(R.id.bluetooth_switchbtn).findViewById(R.id.switch_layout).performClick();
		// Bluetooth is switched on; list position 2 in the brightness dialog is stored below as
		// 50.
		editor.findViewById(R.id.select_layout_brightness).findViewById(R.id.select_layout).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 2, 0);
		save(list, editor, "Work");
		// Four modes, then "Work", then "Add mode" make six rows.
		assertEquals(6, list.getChildCount());
		assertEquals("Work", text(list.getChildAt(4), R.id.mode_type));
		assertEquals("Add mode", text(list.getChildAt(5), R.id.mode_type));
		assertEquals(1, ModePrefs.getBluetooth(app, 4));
		assertEquals(50, ModePrefs.getBrightness(app, 4));
		assertEquals(5, ModePrefs.getIntPref(app, "ModeCount", -1));

		// Tapping a saved custom mode opens its status dialog, which offers the edit button that
		// General's dialog hides.
		list.getChildAt(4).findViewById(R.id.apply_mode).performClick();
		Dialog status = ShadowDialog.getLatestDialog();
		assertEquals("On", text(status.getWindow().getDecorView(), R.id.status_bluetooth));
		status.findViewById(R.id.mode_edit).performClick();
		editor = openEditor(list);
		assertEquals("Work", text(editor.getWindow().getDecorView(), R.id.add_mode_value));
		assertEquals("50%", text(editor.findViewById(R.id.select_layout_brightness), R.id.select_layout_value));
		save(list, editor, "Office");
		// Editing rewrites slot 4 in place: the row count, the ModeCount and the brightness stay
		// as they were, and only the name changes.
		assertEquals(6, list.getChildCount());
		assertEquals("Office", text(list.getChildAt(4), R.id.mode_type));
		assertEquals(50, ModePrefs.getBrightness(app, 4));
		assertEquals(5, ModePrefs.getIntPref(app, "ModeCount", -1));
	}

	@Test
	public void deleteAsksThenShiftsLaterModesDown() {
		ListView list = ModeTabTest.openModeTab();
		add(list, "Work");
		// "Work" is now in slot 4 and "Play" in slot 5.
		add(list, "Play");
		list.getChildAt(5).findViewById(R.id.apply_mode).performClick();
		// Applying "Play" makes slot 5 the current mode.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
		ModeTabTest.layout(list);
		View delete = list.getChildAt(4).findViewById(R.id.item_delete);
		// Custom modes show a delete button, which the "My mode" row hides.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Delete the mode \"Work\"?", text(confirm.getWindow().getDecorView(), R.id.message));
		// button1 dismisses the confirmation, and the mode stays in slot 4.
		confirm.findViewById(android.R.id.button1).performClick();
		assertEquals("Work", ModePrefs.getName(app, 4));

		delete.performClick();
		// button3 confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
		ModeTabTest.layout(list);
		// "Play" moves from slot 5 to slot 4 and slot 5 is left empty, so ModeCount drops from 6
		// to 5.
		assertEquals(6, list.getChildCount());
		assertEquals("Play", text(list.getChildAt(4), R.id.mode_type));
		assertEquals("Play", ModePrefs.getName(app, 4));
		assertFalse(ModePrefs.hasName(app, 5));
		assertEquals(5, ModePrefs.getIntPref(app, "ModeCount", -1));
		// Play, applied before, keeps its mark in its new slot.
		assertEquals(R.drawable.dot_selected, ModeTabTest.icon(list, 4));
		// The new mode takes the freed slot 5.
		add(list, "New");
		assertEquals("New", ModePrefs.getName(app, 5));
		// Deleting a mode below the current one leaves the mark where it is.
		list.getChildAt(5).findViewById(R.id.item_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
		// The current mode is still slot 4, now "Play", after slot 5 is deleted.
		assertEquals(4, ModePrefs.getIntPref(app, "CurrentMode", -1));
	}
}
