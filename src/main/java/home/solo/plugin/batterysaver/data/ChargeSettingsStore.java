/*
 * A process-wide store over the default shared preferences. getInstance builds it once, and each
 * setter commits at once, so the values survive a restart.
 */
package home.solo.plugin.batterysaver.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the charge tracking state across restarts: the level a charge started at, the charge
 * state and the trickle time in milliseconds.
 */
public final class ChargeSettingsStore {
    private static ChargeSettingsStore instance;

    private SharedPreferences prefs;

    private ChargeSettingsStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized ChargeSettingsStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the single instance holds no reference to a
            // shorter-lived component.
            instance = new ChargeSettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    public final int getStartLevel() {
        // -1 means no start level has been stored.
        return this.prefs.getInt("charge_start_level", -1);
    }

    public final void setStartLevel(int level) {
        this.prefs.edit().putInt("charge_start_level", level).commit();
    }

    public final int getChargeState() {
        // 0 until a charge state has been stored.
        return this.prefs.getInt("charge_state", 0);
    }

    public final void setChargeState(int state) {
        this.prefs.edit().putInt("charge_state", state).commit();
    }

    public final int getTrickleTime() {
        // 0 until a trickle time has been stored.
        return this.prefs.getInt("charge_trickle_time", 0);
    }

    public final void setTrickleTime(int millis) {
        this.prefs.edit().putInt("charge_trickle_time", millis).commit();
    }
}
