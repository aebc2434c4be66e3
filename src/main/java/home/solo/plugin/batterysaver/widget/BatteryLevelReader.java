package home.solo.plugin.batterysaver.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reads the battery level from the sticky battery broadcast.
 */
public final class BatteryLevelReader {
    private Context context;

    public BatteryLevelReader(Context context) {
        this.context = context;
    }

    /**
     * The level in percent, or 0 when no battery broadcast has been sent.
     */
    public final int read() {
        // A null receiver returns the sticky broadcast without registering anything.
        Intent intent = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 0;
        }
        int scale = intent.getIntExtra("scale", 100);
        // Example: level 150 of scale 200 gives 75. Integer division rounds down.
        return intent.getIntExtra("level", 0) * 100 / scale;
    }
}
