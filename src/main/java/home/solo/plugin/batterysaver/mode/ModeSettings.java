package home.solo.plugin.batterysaver.mode;

import android.content.Context;

import home.solo.plugin.batterysaver.R;

/**
 * Process-wide holder of the context and ModeManager that read the device's current settings.
 */
public final class ModeSettings {
    private static ModeSettings instance;
    private Context context;
    private ModeManager modeManager;

    private ModeSettings(Context context, ModeManager modeManager) {
        this.context = context;
        this.modeManager = modeManager;
    }

    /**
     * Not synchronized. The first caller's arguments win, as in ModeManager.getInstance.
     */
    public static ModeSettings getInstance(Context context, ModeManager modeManager) {
        if (instance == null) {
            instance = new ModeSettings(context, modeManager);
        }
        return instance;
    }

    /**
     * The device's current settings as slot 3 "my mode", with the fields BatteryModeFragment
     * saves on first run. Needs getInstance to have run.
     */
    public static BaseMode getDefaults() {
        // instance is null before getInstance has run, and this line then throws
        // NullPointerException.
        ModeManager modeManager = instance.modeManager;
        String name = instance.context.getString(R.string.mode_mymode);
        // The values read from modeManager reflect the device at call time; the literals are
        // fixed.
        return new BaseMode(3, name, name, modeManager.getBrightnessLevel(), 11,
                modeManager.isWifi(), modeManager.isMobileData(),
                modeManager.isVolumeOn(), modeManager.isRingerSilent(),
                modeManager.isBluetooth(), false, false, true, false);
    }
}
