/*
 * Stores a single integer, the battery scale, in the default shared preferences under
 * "battery_scale"; getScale returns 100 until setScale has stored another value.
 */
package home.solo.plugin.batterysaver.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the battery scale found on this device, 100 until another is seen.
 */
public final class ChargeSettings {
    private SharedPreferences prefs;

    public ChargeSettings(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final int getScale() {
        return this.prefs.getInt("battery_scale", 100);
    }

    public final void setScale(int scale) {
        // commit writes to storage before returning.
        this.prefs.edit().putInt("battery_scale", scale).commit();
    }
}
