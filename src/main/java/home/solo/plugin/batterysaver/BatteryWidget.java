/*
 * Widget receiver driven by boot and by three custom broadcasts. CLICK refreshes the
 * remaining-time estimate, adds the gained minutes to a running total in the batteryInfoXmlName
 * preferences and posts a status notification. MODE_CLICK toggles a saving mode, either saving and
 * then disabling device settings or restoring them, and records the result as modeFlag. Boot or
 * the first action start two services and run WidgetTimerTask once on a new thread. buildViews
 * creates the widget layout, whose buttons send CLICK and MODE_CLICK back to this class and whose
 * mode label comes from the same modeFlag.
 */
package home.solo.plugin.batterysaver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import home.solo.plugin.batterysaver.mode.ModeController;
import home.solo.plugin.batterysaver.mode.ModeManager;
import home.solo.plugin.batterysaver.battery.BatteryMonitor;
import home.solo.plugin.batterysaver.battery.NotificationHelper;
import home.solo.plugin.batterysaver.battery.RemainingTimeNotifier;
import home.solo.plugin.batterysaver.widget.ModeSwitchNotifier;

import java.util.TimerTask;

public class BatteryWidget extends AppWidgetProvider {
	public static String clickAction = "CLICK";
	public static String modeClickAction = "MODE_CLICK";
	/**
	 * Triggers the same startup as BOOT_COMPLETED.
	 */
	public static String firstAction = "home.solo.plugin.batterysaver.first";
	

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_POWER_CONNECTED)
				|| action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

		}
		if (clickAction.equals(action)) {
			int saveTime = 0;
			int protectLevel = 0;
			
			int level;
            RemainingTimeNotifier notifier;
            BatteryMonitor monitor = BatteryMonitor.getInstance(context);
            int oldSecondsRemains = monitor.getRemainingTime();
            notifier = RemainingTimeNotifier.getInstance(context);
            // When the estimate is not stale, the mode-switch notifier is shown and all the
            // preference and notification updates below are skipped.
            if(!notifier.isStale())
               {
            	ModeSwitchNotifier.getInstance(context).show();
            	}
            else {
            level = notifier.refresh();
            // Stays at 180 seconds unless the refresh level is positive and both estimates are
            // positive; then it becomes new minus old.
            int savedSeconds = 60 * 3; //默认3分钟
            if(level > 0)
            {
                int newRemains = monitor.refreshRemainingTime();
                if(oldSecondsRemains > 0 && newRemains > 0)
                    savedSeconds = newRemains - oldSecondsRemains;
            }
            notifier.showRemainingTime(level, savedSeconds);
			SharedPreferences prefs = context.getSharedPreferences("batteryInfoXmlName",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			prefs.getInt("batteryHealth", 0);
			int percent = prefs.getInt("batteryPercent", 0);
			// 2 by default and 3 when the stored percent is below 21, so 20 gives 3 and 21 gives
			// 2.
			int batteryLevel = 2;
			if (percent < 21) {
				batteryLevel = 3;
			}
			int remainingTime = prefs.getInt("batteryRemainingTime", 0);
			// Both stored times are capped at 5999 before display, so a stored 7200 is shown as
			// 5999.
			if (remainingTime > 5999) {
				remainingTime = 5999;
			}

			int chargingTime = prefs.getInt("batteryChargingTime", 0);
			if (chargingTime > 5999) {
				chargingTime = 5999;
			}
			boolean isCharging = prefs.getBoolean("batteryIsCharging", false);
			saveTime = prefs.getInt("batterySaveTime", 0);
			protectLevel = prefs.getInt("batterySaveProtectLevel", 0);
			// Adds whole minutes using integer division: 180 seconds adds 3, 90 adds 1 and -90
			// subtracts 1. Past 6000 the total resets to 0 and protectLevel rises by one.
			saveTime = saveTime + savedSeconds / 60;
			if (saveTime > 6000) {
				protectLevel++;
				saveTime = 0;
			}
			editor.putInt("batterySaveTime", saveTime);
			editor.putInt("batterySaveProtectLevel", protectLevel);
			// commit writes synchronously, so the new totals are stored before the notification is
			// built.
			editor.commit();
			// While charging it passes an empty level text, View.VISIBLE and the charging time.
			// Otherwise it passes the percent text, View.INVISIBLE and the remaining time.
			if (isCharging) {
				NotificationHelper.showStatus(context, "", View.VISIBLE, context.getResources()
						.getString(R.string.battery_charge_time_text),
						chargingTime, batteryLevel, saveTime, context
								.getResources().getString(
										R.string.battery_save_time_text));
			} else {
				NotificationHelper.showStatus(context, percent + "%", View.INVISIBLE, context
						.getResources().getString(
								R.string.battery_remaining_time_text),
						remainingTime, batteryLevel, saveTime, context
								.getResources().getString(
										R.string.battery_save_time_text));
			}
            }

		}

		// Both services start before WidgetTimerTask runs once on its own thread; the TimerTask is
		// used only as a Runnable.
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)||action.equals(firstAction)) {
			context.startService(new Intent(context, UpdateViewService.class));

			context.startService(new Intent(context, PowerMgrService.class));
			TimerTask task = new WidgetTimerTask(this, context);
			new Thread(task).start();

		}
		if (modeClickAction.equals(action)) {
			SharedPreferences prefs = context.getSharedPreferences(
					"batteryInfoXmlName", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			// modeFlag true means the saving mode is on, and each tap flips it.
			boolean modeFlag = prefs.getBoolean("modeFlag", false);

			if (modeFlag) {
				ModeController.getInstance(context).getModeManager()
						.loadStates();
				editor.putBoolean("modeFlag", false);
				editor.putString("switch_mode",context.getResources().getString(R.string.mode_normal));
				NotificationHelper.showMode(context, context.getResources().getString(R.string.mode_normal));
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.onekey_normal_mode), Toast.LENGTH_SHORT)
						.show();

			} else {
				// saveStates must run before disableAll so that loadStates in the other branch can
				// later restore the settings as they were.
				ModeManager modeManager = ModeController.getInstance(context)
						.getModeManager();
				modeManager.saveStates();
				modeManager.disableAll();

				editor.putBoolean("modeFlag", true);
				editor.putString("switch_mode",context.getResources().getString(R.string.mode_save));
				NotificationHelper.showMode(context, context.getResources().getString(R.string.mode_save));
				Toast.makeText(
						context,
						context.getResources()
								.getString(R.string.onekey_save_mode),
						Toast.LENGTH_SHORT).show();
			}
			// One commit stores the edits of whichever branch ran.
			editor.commit();
		}
		// Lets AppWidgetProvider dispatch its standard widget broadcasts to onUpdate and
		// onDeleted.
		super.onReceive(context, intent);
	}



	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Only starts the services; no views are pushed through appWidgetManager here.
		context.startService(new Intent(context, UpdateViewService.class));

		context.startService(new Intent(context, PowerMgrService.class));
	}



	/**
	 * Both PendingIntents use request code 0 but have different actions, so they stay distinct.
	 * FLAG_UPDATE_CURRENT reuses an existing one and updates its extras.
	 */
	public static RemoteViews buildViews(Context context) {
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.battery_widget);

		Intent cleanIntent = new Intent(context, BatteryWidget.class);
		cleanIntent.setAction(clickAction);
		PendingIntent cleanPendingIntent = PendingIntent.getBroadcast(context, 0, cleanIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.clean, cleanPendingIntent);

		Intent modeIntent = new Intent(context, BatteryWidget.class);
		modeIntent.setAction(modeClickAction);
		PendingIntent modePendingIntent = PendingIntent.getBroadcast(context, 0, modeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.switch_mode_button, modePendingIntent);

		SharedPreferences prefs = context.getSharedPreferences(
				"batteryInfoXmlName", Context.MODE_PRIVATE);
		boolean modeFlag = prefs.getBoolean("modeFlag", false);

		// Labels the button with the mode that modeFlag marks as active.
		if (modeFlag) {

			rv.setTextViewText(R.id.switch_mode_button, context
					.getResources().getString(R.string.mode_save));
		} else {
			rv.setTextViewText(R.id.switch_mode_button, context
					.getResources().getString(R.string.mode_normal));
		}
		return rv;
	}

	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}
}
