package lifecycle.tracking.core;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK, for which there is no service here: it only keeps the activity
 * now resumed.
 */
public final class ActivityTracker {
    private static Activity resumed;

    public static void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    public static void onActivityPaused(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}
