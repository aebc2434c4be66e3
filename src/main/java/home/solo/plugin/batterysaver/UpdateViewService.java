/*
 * Keeps the home screen widget in step with the battery. On creation the service registers itself
 * with the shared BatteryMonitor, and each status change is written to the private
 * "batteryInfoXmlName" preferences. The widget is then rebuilt from BatteryWidget.buildViews. The
 * listener is removed in onDestroy, so events stop once the service ends.
 */
package home.solo.plugin.batterysaver;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;

import home.solo.plugin.batterysaver.battery.BatteryEvent;
import home.solo.plugin.batterysaver.battery.BatteryListener;
import home.solo.plugin.batterysaver.battery.BatteryMonitor;

/**
 * Background service that stores each battery event for the widget and refreshes the widget.
 */
public class UpdateViewService extends Service implements BatteryListener {

	private BatteryMonitor monitor;

	@Override
	public void onCreate() {
		monitor = BatteryMonitor.getInstance(this);
		monitor.addListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service only runs as a started service.
		return null;
	}

	@Override
	public void onDestroy() {
		// Unregisters first, so the monitor stops calling into a service that is being destroyed.
		monitor.removeListener(this);
		super.onDestroy();
	}

	/**
	 * Times are stored in minutes; the event is null while no battery broadcast has been read.
	 */
	@Override
	public final void onStatusChanged(BatteryEvent event) {
		if (event == null) {
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences("batteryInfoXmlName", Context.MODE_PRIVATE).edit();
		editor.putInt("batteryPercent", event.percent);
		// Integer division turns seconds into whole minutes: 150 s is stored as 2.
		editor.putInt("batteryRemainingTime", event.remainingTime / 60);
		editor.putInt("batteryChargingTime", event.chargeTime / 60);
		// Status codes 101 and 102 count as charging, as does BATTERY_STATUS_CHARGING.
		editor.putBoolean("batteryIsCharging", event.status == BatteryManager.BATTERY_STATUS_CHARGING
				|| event.status == 101 || event.status == 102);
		editor.putInt("batteryHealth", event.health);
		// commit saves synchronously before the widget is updated below.
		editor.commit();
		// Replaces the views of every BatteryWidget instance with the newly built set.
		AppWidgetManager.getInstance(this).updateAppWidget(new ComponentName(this, BatteryWidget.class),
				BatteryWidget.buildViews(this));
	}
}
