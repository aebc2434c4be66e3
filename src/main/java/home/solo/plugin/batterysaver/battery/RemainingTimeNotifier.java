/*
 * Reads the battery level on demand, schedules one remaining-time update broadcast 30 seconds
 * later, and shows level and time as a short toast. refresh() replaces any pending timer, so
 * repeated calls leave one pending broadcast. It also records when it ran, so isStale() can tell
 * whether more than a minute has passed since.
 */
package home.solo.plugin.batterysaver.battery;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.widget.BatteryLevelReader;

import java.util.Timer;

public final class RemainingTimeNotifier {
    private static RemainingTimeNotifier instance;
    private Timer timer;
    
    /**
     * elapsedRealtime of the last refresh, zero before any.
     */
    private long lastRefreshTime;

    Context context;

    public static RemainingTimeNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new RemainingTimeNotifier(context.getApplicationContext());
        }
        return instance;
    }

    private RemainingTimeNotifier(Context context) {
        this.context = context;
    }

    public final boolean isStale() {
        return SystemClock.elapsedRealtime() - this.lastRefreshTime > 60000L;
    }

    public final int refresh() {
        context.getSystemService(Context.ACTIVITY_SERVICE);
        int level = new BatteryLevelReader(context).read();
        // Cancelling the old Timer drops its pending task; a cancelled Timer cannot be reused,
        // hence a new one each time.
        if (timer != null) {
            timer.cancel();
        }
        lastRefreshTime = SystemClock.elapsedRealtime();
        timer = new Timer();
        timer.schedule(new RefreshTask(this), 30000L);
        return level;
    }

    /**
     * A level of zero shows only the not-allowed text. Otherwise 3725 seconds gives 1 hour and
     * 2 minutes; the 5 leftover seconds show only when there are no hours or minutes.
     */
    public final void showRemainingTime(int level, int seconds) {
        String remainingTimeText;
        if (level == 0) {
            remainingTimeText = this.context.getString(R.string.onekey_not_allowed);
        } else {
            int hours = 0;
            int minutes = 0;
            // Exactly 3600 seconds is not split into hours, so it shows as 60 minutes.
            if (seconds > 3600) {
                hours = seconds / 3600;
                seconds -= hours * 3600;
            }
            if (seconds >= 60) {
                minutes = seconds / 60;
                seconds -= minutes * 60;
            }
            StringBuilder remainingString = new StringBuilder();
            if (hours > 0) {
                if (minutes != 0) {
                    remainingString.append(context.getString(R.string.battery_time_hours_minutes, hours, minutes));
                } else {
                    remainingString.append(context.getString(R.string.battery_time_hours, hours));
                }
            } else if (minutes > 0) {
                remainingString.append(context.getString(R.string.battery_time_minutes, minutes));
            } else {
                remainingString.append(context.getString(R.string.battery_time_seconds, seconds));
            }
			
            remainingTimeText = remainingString.toString();
            // The level text comes first, followed by a space and the time.
            String levelText = this.context.getString(R.string.onkey_kill_app_hour_min, level);
            remainingTimeText = levelText + " " + remainingTimeText;
        }
        Toast.makeText(this.context, remainingTimeText, Toast.LENGTH_SHORT).show();
    }
}
