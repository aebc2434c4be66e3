/*
 * Thin wrappers over the default shared preferences: a boolean read or written under any key, and
 * the status bar icon style kept under "statusbar_icon_style".
 */
package home.solo.plugin.batterysaver.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app settings in the default shared preferences.
 */
public final class PrefsUtil {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is stored by the time the call returns.
        editor.commit();
    }

    /**
     * The status bar icon style, 1 to 5; style 1 until one is chosen.
     */
    public static int getIconStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("statusbar_icon_style", 1);
    }

    /**
     * Stores the style as given; the range 1 to 5 is not checked here.
     */
    public static void setIconStyle(Context context, int style) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("statusbar_icon_style", style);
        editor.commit();
    }
}
