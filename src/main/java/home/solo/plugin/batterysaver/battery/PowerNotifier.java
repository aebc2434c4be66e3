package home.solo.plugin.batterysaver.battery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import home.solo.plugin.batterysaver.MainActivity;
import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.widget.AppUtils;

/**
 * The ongoing status bar notification with the battery level, shown while "show_statusbar_icon" is on.
 */
public final class PowerNotifier {
    private static final int NOTIFICATION_ID = 1;

    /**
     * The last values shown, kept so updateNotification can post them again; all zero until the
     * first showNotification.
     */
    private static int lastChargeStatus;
    private static int lastTemperature;
    private static int lastLevel;
    private static boolean lastCharging;

    /**
     * Posts the notification, or cancels it when the icon is turned off; temperature is in tenths
     * of a degree.
     */
    public static void showNotification(Context context, int iconId, int chargeStatus, int temperature, int level, boolean charging) {
        // Stored before the preference check, so the values are kept while the icon is off and
        // come back when it is turned on.
        lastChargeStatus = chargeStatus;
        lastTemperature = temperature;
        lastLevel = level;
        lastCharging = charging;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On unless the setting has been switched off.
        if (!PrefsUtil.getBoolean(context, "show_statusbar_icon", true)) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Tenths of a degree: 312 is shown as 31.2.
        String text = context.getString(charging ? R.string.power_notify_charging : R.string.power_notify_discharging,
                temperature / 10f);
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        // Ongoing, so it stays until cancelled.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(iconId)
                .setContentTitle(context.getString(R.string.power_notify_title, level))
                .setContentText(text)
                .setContentIntent(intent)
                .setOngoing(true)
                .getNotification();
        // Same id each time, so the notification is updated in place.
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Shows the last values again with the icon of the style now chosen, or hides them.
     */
    public static void updateNotification(Context context) {
        // Before any showNotification these values are all zero.
        showNotification(context, AppUtils.getNotifyIconId(context, lastLevel), lastChargeStatus,
                lastTemperature, lastLevel, lastCharging);
    }
}
