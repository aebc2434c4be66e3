package home.solo.plugin.batterysaver.mode;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mode list as BatteryModeFragment keeps it in "mode_prefs": the count, the selected mode and
 * the first-run flag, with each custom mode in its own slot from 3 on.
 */
public final class ModeStore {
    private Context context;
    private int modeCount;
    private int currentMode;
    private boolean hasDefaultMode;
    private int enabledCount;
    private int settingCount;

    public ModeStore(Context context) {
        this.context = context;
    }

    public final void load() {
        // With nothing stored: 3 modes and mode 2 selected, slots 0 to 2 being the non-custom
        // ones.
        modeCount = ModePrefs.getIntPref(context, "ModeCount", 3);
        currentMode = ModePrefs.getIntPref(context, "CurrentMode", 2);
        hasDefaultMode = context.getSharedPreferences("mode_prefs", Context.MODE_PRIVATE).getBoolean("MyFirstMode", false);
    }

    public final void save() {
        SharedPreferences.Editor editor = ModePrefs.getEditor(context);
        editor.putInt("ModeCount", modeCount);
        editor.putInt("CurrentMode", currentMode);
        editor.putBoolean("MyFirstMode", hasDefaultMode);
        // commit writes all three values at once and synchronously.
        editor.commit();
    }

    public final int size() {
        return modeCount;
    }

    public final int getModeCount() {
        return modeCount;
    }

    public final int getCurrentMode() {
        return currentMode;
    }

    public final boolean hasDefaultMode() {
        return hasDefaultMode;
    }

    public final void setHasDefaultMode(boolean hasDefaultMode) {
        this.hasDefaultMode = hasDefaultMode;
    }

    public final String getModeName(int index) {
        return ModePrefs.getName(context, index);
    }

    /**
     * @return the first custom slot that holds a saved mode, or -1 if there is none
     */
    public final int getCustomModeIndex() {
        // Slots 0 to 2 are skipped; with modeCount 3 there is no custom slot and -1 is returned.
        for (int i = 3; i < modeCount; i++) {
            if (ModePrefs.hasName(context, i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Saves the mode under the given name in the next free slot.
     */
    public final void addMode(String name, BaseMode mode) {
        // The new slot is modeCount, so ids run on from the last one; the count grows only after
        // the mode is saved.
        mode.setID(modeCount);
        mode.setName(name);
        mode.save(context);
        // The new count is stored only when save runs.
        modeCount++;
    }

    public final void selectLastMode() {
        // After addMode this selects the mode just added: modeCount 4 gives 3.
        currentMode = modeCount - 1;
    }

    public final void setSettingCounts(int enabledCount, int settingCount) {
        this.enabledCount = enabledCount;
        this.settingCount = settingCount;
    }
}
