/*
 * Posts two kinds of notification under fixed ids, so a new status or mode notification replaces
 * the last one of its kind instead of stacking. Both open MainActivity and are dismissed when
 * tapped. The status notification's title joins the percent, a time label and a formatted time. A
 * charging note is added only when the mark is visible.
 */
package home.solo.plugin.batterysaver.battery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import home.solo.plugin.batterysaver.MainActivity;
import home.solo.plugin.batterysaver.R;

/**
 * The widget's notifications: the battery status after a clean, and the mode just switched on.
 */
public final class NotificationHelper {
    /**
     * Two different ids let a status and a mode notification be shown side by side.
     */
    private static final int STATUS_ID = 2;
    private static final int MODE_ID = 3;

    /**
     * markVisibility is View.VISIBLE while charging; levelMark (2 normal, 3 low) becomes the icon
     * level. Times are in minutes.
     */
    public static void showStatus(Context context, String percentText, int markVisibility, String timeLabel,
            int minutes, int levelMark, int savedMinutes, String savedLabel) {
        // levelMark is passed as the icon level, which selects a picture in a level-list drawable;
        // trim removes the leading space when percentText is empty.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher, levelMark)
                .setContentTitle((percentText + " " + timeLabel + " " + formatMinutes(context, minutes)).trim())
                .setContentText(savedLabel + " " + formatMinutes(context, savedMinutes))
                .setContentIntent(mainIntent(context))
                .setAutoCancel(true);
        if (markVisibility == View.VISIBLE) {
            builder.setContentInfo(context.getString(R.string.notify_charging));
        }
        // getNotification is the builder's older name for build.
        notify(context, STATUS_ID, builder.getNotification());
    }

    public static void showMode(Context context, String modeName) {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_mode_on, modeName))
                .setContentIntent(mainIntent(context))
                .setAutoCancel(true)
                .getNotification();
        notify(context, MODE_ID, notification);
    }

    /**
     * 125 minutes gives 2 hours 5 minutes.
     */
    private static String formatMinutes(Context context, int minutes) {
        // Whole hours, then the minutes left over: 45 gives 0 hours and the minutes form, and 120
        // gives 2 hours and 0 minutes, so the hours-only form.
        int hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0 && minutes != 0) {
            return context.getString(R.string.battery_time_hours_minutes, hours, minutes);
        } else if (hours > 0) {
            return context.getString(R.string.battery_time_hours, hours);
        }
        return context.getString(R.string.battery_time_minutes, minutes);
    }

    private static PendingIntent mainIntent(Context context) {
        // Request code 0 and no flags, so each call yields a PendingIntent for the same
        // MainActivity intent.
        return PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
    }

    private static void notify(Context context, int id, Notification notification) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
