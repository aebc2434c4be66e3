/*
 * Stores each mode's values in the app-private "mode_prefs" file under keys of the form "mode" +
 * id + suffix; mode 3's brightness, for example, is "mode3-brightness". A getter returns its
 * default when the key is absent: "" for the name, 10 for brightness, 15 for the screen timeout
 * and 0 for each option. Every write commits synchronously. hasName tells a stored mode from an
 * absent one, and deleteMode removes the same nine keys that BaseMode.save writes.
 */
package home.solo.plugin.batterysaver.mode;

import android.content.Context;
import android.content.SharedPreferences;

public final class ModePrefs {

	/**
	 * Returns a new editor on each call, so changes made through it take effect only once that
	 * editor commits.
	 */
	public static SharedPreferences.Editor getEditor(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("mode_prefs", Context.MODE_PRIVATE);
		return preferences.edit();
	}

	private static String getStringPref(Context context, String key,
			String defValue) {
		SharedPreferences preferences = context.getSharedPreferences("mode_prefs", Context.MODE_PRIVATE);
		return preferences.getString(key, defValue);
	}

	public static int getIntPref(Context context, String key, int defValue) {
		SharedPreferences preferences = context.getSharedPreferences("mode_prefs", Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);
	}

	/**
	 * commit writes synchronously and its success result is discarded.
	 */
	public static void putIntPref(Context context, String key, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}

	private static String modeKey(int mode_id, String option) {
		// Every suffix starts with a hyphen, so the ids 1 and 12 give "mode1-name" and
		// "mode12-name" and cannot collide.
		return "mode" + mode_id + option;
	}

	public static void saveName(Context context, int mode_id, String modename) {
		String key = modeKey(mode_id, "-name");
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, modename);
		editor.commit();
	}

	public static String getName(Context context, int mode_id) {
		String key = modeKey(mode_id, "-name");
		return getStringPref(context, key, "");
	}

	public static void saveBrightness(Context context, int mode_id, int value) {
		putIntPref(context, modeKey(mode_id, "-brightness"), value);
	}

	public static int getBrightness(Context context, int mode_id) {
		return getIntPref(context, modeKey(mode_id, "-brightness"), 10);
	}

	public static void saveScreenTimeout(Context context, int mode_id,
			int timeout) {
		putIntPref(context, modeKey(mode_id, "-screen_timeout"), timeout);
	}

	public static int getScreenTimeout(Context context, int mode_id) {
		return getIntPref(context, modeKey(mode_id, "-screen_timeout"), 15);
	}

	public static void saveWifi(Context context, int mode_id, int value) {
		putIntPref(context, modeKey(mode_id, "-wifi"), value);
	}

	public static int getWifi(Context context, int mode_id) {
		return getIntPref(context, modeKey(mode_id, "-wifi"), 0);
	}

	public static void saveMobileData(Context context, int mode_id, int value) {
		putIntPref(context, modeKey(mode_id, "-mobile_data"), value);
	}

	public static int getMobileData(Context context, int mode_id) {
		return getIntPref(context, modeKey(mode_id, "-mobile_data"), 0);
	}

	public static void saveBluetooth(Context context, int mode_id, int value) {
		putIntPref(context, modeKey(mode_id, "-bluetooth"), value);
	}

	public static int getBluetooth(Context context, int mode_id) {
		return getIntPref(context, modeKey(mode_id, "-bluetooth"), 0);
	}

	public static void saveVibrate(Context context, int mode_id, int value) {
		putIntPref(context, modeKey(mode_id, "-vibrate"), value);
	}

	public static int getVibrate(Context context, int mode_id) {
		return getIntPref(context, modeKey(mode_id, "-vibrate"), 0);
	}

	public static void saveRingtone(Context context, int mode_id, int value) {
		putIntPref(context, modeKey(mode_id, "-ringtone"), value);
	}

	public static int getRingtone(Context context, int mode_id) {
		return getIntPref(context, modeKey(mode_id, "-ringtone"), 0);
	}

	public static void saveAutoSync(Context context, int mode_id, int value) {
		putIntPref(context, modeKey(mode_id, "-auto_sync"), value);
	}

	public static int getAutoSync(Context context, int mode_id) {
		return getIntPref(context, modeKey(mode_id, "-auto_sync"), 0);
	}

	
	public static boolean hasName(Context context, int mode_id) {
		// A null default tells an absent key from a stored one, and an empty stored name also
		// counts as having no name.
		String name = getStringPref(context, modeKey(mode_id, "-name"), null);
		if (name == null || name.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public static void deleteMode(Context context, int mode_id) {
		// One editor is reused, so each commit writes the removals made so far. Removing a key
		// that is absent does nothing.
		SharedPreferences.Editor editor = getEditor(context);
		editor.remove(modeKey(mode_id, "-name")).commit();
		editor.remove(modeKey(mode_id, "-auto_sync")).commit();
		editor.remove(modeKey(mode_id, "-bluetooth")).commit();
		editor.remove(modeKey(mode_id, "-brightness")).commit();
		editor.remove(modeKey(mode_id, "-mobile_data")).commit();
		editor.remove(modeKey(mode_id, "-ringtone")).commit();
		editor.remove(modeKey(mode_id, "-screen_timeout")).commit();
		editor.remove(modeKey(mode_id, "-vibrate")).commit();
		editor.remove(modeKey(mode_id, "-wifi")).commit();
	}
}
