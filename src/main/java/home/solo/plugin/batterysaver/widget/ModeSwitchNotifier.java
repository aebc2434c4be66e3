package home.solo.plugin.batterysaver.widget;

import android.content.Context;
import android.widget.Toast;

import home.solo.plugin.batterysaver.R;

/**
 * Shown instead of a new clean while the last estimate is fresh: a saving mode is what gains more.
 */
public final class ModeSwitchNotifier {
    private static ModeSwitchNotifier instance;

    private Context context;

    private ModeSwitchNotifier(Context context) {
        this.context = context;
    }

    public static ModeSwitchNotifier getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity. The first
            // caller's context is the one used.
            instance = new ModeSwitchNotifier(context.getApplicationContext());
        }
        return instance;
    }

    public final void show() {
        Toast.makeText(this.context, R.string.estimate_fresh_switch_mode, Toast.LENGTH_SHORT).show();
    }
}
