/*
 * Builds, once per process, the object that ties modes together. On creation it obtains the
 * ModeManager and ModeSettings singletons and loads a ModeStore. The ModeStore is given counts
 * taken from the manager. If the store holds only the three built-in modes and no custom one, it
 * adds a custom mode from ModeSettings defaults, selects it and saves. It then caches the mode
 * count, the current mode and the mode names. sendModeChanged broadcasts MODEMODIFIED, the action
 * that ModeManager's receiver listens for.
 */
package home.solo.plugin.batterysaver.mode;

import android.content.Context;
import android.content.Intent;

import home.solo.plugin.batterysaver.R;

import java.util.ArrayList;

public class ModeController {

    private static ModeController instance = null;
    private Context context;
    /**
     * Static so that ModeManager can read it through getCurrentMode without holding a reference;
     * it is 0 until an instance has been built.
     */
    private static int currentMode;
    /**
     * Starts at 3, the number of built-in modes, and is replaced by the store's count in the
     * constructor.
     */
    private static int modeCount = 3;
    private ModeManager modeManager;
    private ModeSettings settings;
    private static ArrayList modeNames;
    private ModeStore store;
    private boolean hasDefaultMode;

    public static ModeController getInstance(Context context) {
        // Holding the class lock means two threads calling at once create only one instance. The
        // application context keeps the singleton from holding an Activity.
        synchronized (ModeController.class) {
            if (instance == null) {
                instance = new ModeController(context.getApplicationContext());
            }
        }
        return instance;
    }

    private ModeController(Context context) {
        super();
        this.context = context;
        modeManager = ModeManager.getInstance(context, this);
        this.settings = ModeSettings.getInstance(this.context, modeManager);
        store = new ModeStore(context);
        // The counts come from the manager, so the manager must already exist here.
        store.setSettingCounts(modeManager.countEnabled(), modeManager.getCount());
        store.load();
        hasDefaultMode = store.hasDefaultMode();
        // only the three built-in modes exist yet: add a custom one
        if (store.size() == 3 && store.getCustomModeIndex() == -1) {
            store.addMode(this.context.getString(R.string.mode_mymode), ModeSettings.getDefaults());
            currentMode = 3;
            store.selectLastMode();
            hasDefaultMode = true;
            store.setHasDefaultMode(hasDefaultMode);
            store.save();
        }
        // Read after the custom-mode step so the count and the current mode include a mode that
        // was just added.
        modeCount = store.getModeCount();
        currentMode = store.getCurrentMode();
        modeNames = new ArrayList();
        loadModeNames();
    }

    public static int getCurrentMode() {
        return currentMode;
    }

    public final ModeSettings getModeManagerSettings() {
        return settings;
    }

    public final ModeManager getModeManager() {
        return modeManager;
    }

    /**
     * Indexes 0 to 2 take their names from string resources through ModeLabels, and later indexes
     * take the names the store holds. With modeCount 4 the list is three resource labels followed
     * by store.getModeName(3).
     */
    private void loadModeNames() {
        int i;
        for (i = 0; i < 3; i++) {
            modeNames.add(context.getString(ModeLabels.getLabel(i)));
        }
        for (i = 3; i < modeCount; i++) {
            modeNames.add(store.getModeName(i));
        }
    }

    /**
     * ModeManager passes the index of the command that last changed, or 13 for the airplane
     * setting, as the "command" extra.
     */
    public final void sendModeChanged(int mode){
        Intent intent = new Intent("home.solo.plugin.batterysaver.MODEMODIFIED");
        intent.putExtra("command", mode);
        context.sendBroadcast(intent);
    }
}
