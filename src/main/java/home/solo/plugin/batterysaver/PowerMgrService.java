/*
 * Background service that subscribes to the BatteryMonitor instance in onCreate and unsubscribes
 * in onDestroy. Each battery event is stored in the fields, pushed to the status and charge
 * fragments through their static methods, and turned into a refreshed notification whose icon is
 * chosen from the battery level.
 */
package home.solo.plugin.batterysaver;

import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.IBinder;

import home.solo.plugin.batterysaver.battery.BatteryEvent;
import home.solo.plugin.batterysaver.battery.BatteryListener;
import home.solo.plugin.batterysaver.battery.BatteryMonitor;
import home.solo.plugin.batterysaver.battery.PowerNotifier;
import home.solo.plugin.batterysaver.mode.ModeController;
import home.solo.plugin.batterysaver.mode.ModeManager;
import home.solo.plugin.batterysaver.widget.AppUtils;

public class PowerMgrService extends Service implements BatteryListener{

	private int batteryLevel;
	private int temperature;
	private int chargeStatus;
	private boolean charging;
	private BatteryMonitor batteryMonitor;
	private ModeController modeController;
	private ModeManager modeManager;

	@Override
	public void onCreate() {
		modeController = ModeController.getInstance(this);
		modeManager = modeController.getModeManager();
		batteryMonitor = BatteryMonitor.getInstance(this);
		batteryMonitor.addListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service runs only as a started service, which
		// is how SplashActivity launches it.
		return null;
	}

	@Override
	public void onDestroy() {
		// Removing the listener before the service goes away stops the monitor from calling back
		// into a destroyed service.
		batteryMonitor.removeListener(this);
		super.onDestroy();
	}
	
	@Override
	public final void onStatusChanged(BatteryEvent event)
	{
		batteryLevel = event.level;
		chargeStatus = event.chargeMode;
		temperature = event.temperature;
		// Charging is true only for status values 2, 101 and 102; any other value counts as not
		// charging.
		charging = event.status == BatteryManager.BATTERY_STATUS_CHARGING ||
					  event.status == 101 || 
					  event.status == 102;
		BatteryStatusFragment.updateBattery(event);
		BatteryChargeFragment.updateStatus(event);
		PowerNotifier.showNotification(this, AppUtils.getNotifyIconId(this, batteryLevel), chargeStatus, temperature, batteryLevel, charging);		
	}
}
