/*
 * Keeps one process-wide battery state built from system battery broadcasts. A registered receiver
 * hands each battery intent to onBatteryChanged, which normalises the raw extras and tracks the
 * plug and unplug transitions. It takes time to full from ChargeCounter, a smoothed percent from
 * PercentFixer and time left from RemainingTimeEstimator, then pushes a fresh BatteryEvent to
 * every registered listener before storing it. Scale, charge state and start level are persisted,
 * so a restart in the middle of a charge keeps them. When a charge that began at 20% or lower
 * nears full, a ChargeFixController supplies the status code and countdown for the top-off phase.
 */
package home.solo.plugin.batterysaver.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.data.ChargeSettingsStore;
import home.solo.plugin.batterysaver.widget.ChargeSettings;

import java.util.LinkedList;
import java.util.List;

public class BatteryMonitor {
	
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static BatteryMonitor instance;

    public static boolean verbose = false;
	
    public static final int[] levelColors = new int[]{R.color.info_value_low, R.color.info_value_high};
	
    private static final String DEVICE = Build.DEVICE;
    
    private Context context;
	
    private BroadcastReceiver receiver;
	
    private List<BatteryListener> listeners;
	
    /**
     * Largest scale known so far: 100 by default, replaced by the persisted value, and raised when
     * an intent reports a level that looks like a larger round scale.
     */
    private int scale;
    
    /**
     * Last event delivered to listeners, or null before the first battery broadcast.
     * onBatteryChanged replaces it with a new object, while refreshRemainingTime and
     * BatteryReceiver change its remainingTime in place.
     */
    BatteryEvent status;
	
    private ChargeCounter counter;
    
    RemainingTimeEstimator estimator;
    
    /**
     * Marker for unplugTime before any charge transition has been seen; invalidValue marks it
     * while charging.
     */
    public static long unknownValue = -1;
    
    public static long invalidValue = -2;
    
    private ChargeSettingsStore settings;
    
    /**
     * Wall-clock time at which charging last stopped.
     */
    private long unplugTime;

    /**
     * Percent at which the current charge began, or -1 outside a charge; persisted so the top-off
     * decision survives a restart.
     */
    private int startLevel;

    /**
     * When true, charging and full events report the completed codes instead of running the fix
     * controller.
     */
    private boolean chargeComplete;
	
    /**
     * Created on first need and then reused; stopped once the device leaves the charging and
     * full-on-power states.
     */
    private ChargeFixController fixController;
	
    /**
     * Package-visible because BatteryReceiver calls applyFix after each battery update.
     */
    PercentFixer percentFixer;

    private BatteryMonitor(Context context) {
		this.receiver = new BatteryReceiver(this);
		this.listeners = new LinkedList<BatteryListener>();
		this.scale = 100;
		this.startLevel = -1;
		this.unplugTime = unknownValue;
        this.context = context.getApplicationContext();
        this.settings = ChargeSettingsStore.getInstance(context);
        // The defaults set above are overwritten here by the persisted start level and scale.
        this.startLevel = this.settings.getStartLevel();
		this.scale = new ChargeSettings(this.context).getScale();
        this.counter = ChargeCounter.getInstance(this.context);
        this.estimator = new RemainingTimeEstimator(this.context);
        this.estimator.load();
        this.percentFixer = new PercentFixer(this.context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        intentFilter.addAction("home.solo.plugin.batterysaver.action.RemainingTimeUpate");
		intentFilter.addAction("home.solo.plugin.batterysaver.action.RemainingTimeOnCreate");
        // BATTERY_CHANGED is sticky, so registerReceiver returns the last battery intent.
        // Processing it here normally gives status a value before the constructor returns.
        Intent stickyIntent = this.context.registerReceiver(this.receiver, intentFilter);
        if (stickyIntent != null) {
            onBatteryChanged(stickyIntent);
        }
    }

    /**
     * The lock makes concurrent first calls build only one instance; only the application context
     * is kept, not the caller's.
     */
    public static BatteryMonitor getInstance(Context context) {
        synchronized (BatteryMonitor.class) {
            if (instance == null) {
                instance = new BatteryMonitor(context);
            }
        }
        return instance;
    }

    @Override
    protected void finalize() {
        this.context.unregisterReceiver(receiver);
    }

    public final void addListener(BatteryListener batteryListener) {
        synchronized (this.listeners) {
            this.listeners.add(batteryListener);
        }
        // The new listener gets the current status at once, outside the lock; this is null if no
        // battery intent has arrived yet.
        batteryListener.onStatusChanged(this.status);
    }

    public final void removeListener(BatteryListener batteryListener) {
        synchronized (this.listeners) {
            this.listeners.remove(batteryListener);
        }
    }

    public final int refreshRemainingTime() {
        int remainingTime = -1;
        if (this.status != null) {
            int remainingTimeSecs = this.status.remainingTime;
            remainingTime = this.estimator.estimate(this.status.percent);

            // Time left may never grow by less than 300 seconds over the previous value. With a
            // previous 1000 s, an estimate of 1100 or 800 becomes 1300, while 2000 stays 2000. The
            // method returns -1 when there is no status yet.
            if (remainingTime - remainingTimeSecs < 300) {
                remainingTime = remainingTimeSecs + 300;
            }
            this.status.remainingTime = remainingTime;
			
            notifyListeners(this.status);
        }
        return remainingTime;
    }

    public final int getRemainingTime() {
        // Precondition: at least one battery intent has been processed, since status is
        // dereferenced directly.
        return this.status.remainingTime;
    }

    void notifyListeners(BatteryEvent status) {
        // Callbacks run while the list lock is held, so a listener must not add or remove
        // listeners from inside onStatusChanged, because the iteration would fail.
        synchronized (this.listeners) {
            for (BatteryListener batteryListener : this.listeners) {
                batteryListener.onStatusChanged(status);
            }
        }
    }

    void onBatteryChanged(Intent intent) {
        // A new event is built rather than editing this.status, so the previous event stays
        // available for the comparisons below until the swap at the end.
        BatteryEvent status = new BatteryEvent();
        status.status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
        status.health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
        status.present = intent.getBooleanExtra("present", false);
        status.level = intent.getIntExtra("level", 0);
        status.scale = intent.getIntExtra("scale", 100);
        status.plugged = intent.getIntExtra("plugged", 0);
        status.voltage = intent.getIntExtra("voltage", 0);
        status.temperature = intent.getIntExtra("temperature", 0);
        status.technology = intent.getStringExtra("technology");
        int mode = this.settings.getChargeState();
        // Persisted charge state 1 maps to chargeMode 2, state 3 maps to 103, and anything else to
        // 100.
        status.chargeMode = mode == 1 ? 2 : mode == 3 ? 103 : 100;
        // On this device model with SDK 8 or lower, except release 2.2.2, the scale is forced to
        // 1000 and saved.
        if (DEVICE.equalsIgnoreCase("SCH-i909") && Build.VERSION.SDK_INT <= 8 && !Build.VERSION.RELEASE.equals("2.2.2")) {
            status.scale = 1000;
			this.scale = 1000;
            new ChargeSettings(this.context).setScale(this.scale);
        }
        // A level above the scale that is a multiple of 100 is taken as the real scale: level 1000
        // with scale 100 sets and saves scale 1000.
        if (status.level > status.scale && status.level % 100 == 0) {
            this.scale = status.level;
            new ChargeSettings(this.context).setScale(this.scale);
        }
        // The reported scale is never allowed below the largest known one.
        if (status.scale < this.scale) {
            status.scale = this.scale;
        }
        // A temperature under 80 is read as whole degrees and turned into tenths, so 30 becomes
        // 300; a voltage under 10 is read as volts and turned into millivolts, so 4 becomes 4000.
        if (status.temperature < 80) {
            status.temperature *= 10;
        }
        if (status.voltage < 10) {
            status.voltage *= 1000;
        }
        // Rounds the voltage down to a multiple of 100: 4187 becomes 4100.
        status.voltage /= 100;
        status.voltage *= 100;
        // An ETA under a minute is shown as 60 seconds, and -1 means unknown.
        if (status.status == BatteryManager.BATTERY_STATUS_CHARGING) {
            status.chargeMode = 2;
            // Persists charge state 1 so a restart maps it back to chargeMode 2.
            this.settings.setChargeState(1);
            this.unplugTime = invalidValue;
            // The counter is fed elapsedRealtime, which keeps counting through sleep, and returns
            // time to full in milliseconds.
            this.counter.update(status.plugged, status.level, status.scale, SystemClock.elapsedRealtime());
            long chargeTimeMillis = this.counter.getRemainingChargeTime();
            if (chargeTimeMillis != -1) {
                status.chargeTime = (int)(chargeTimeMillis / 1000);
                if (status.chargeTime < 60) {
                    status.chargeTime = 60;
                }
            } else {
                status.chargeTime = -1;
            }
        } else if (this.status != null) {
            // The previous event was charging but this one is not: record when it stopped and
            // clear the counter so the next charge starts fresh.
            if (this.status.status == BatteryManager.BATTERY_STATUS_CHARGING) {
                this.unplugTime = System.currentTimeMillis();
                this.counter.reset();
            }
        }
        status.outdated = false;
        // Level over scale in whole percent, so 450 of 1000 gives 45; a scale of zero or less uses
        // the raw level. The result is then clamped to 0 through 100.
        status.rawPercent = status.scale <= 0 ? status.level : status.level * 100 / status.scale;
        if (status.rawPercent >= 0 && status.rawPercent <= 100) {
            status.percent = status.rawPercent;
        } else if (status.rawPercent < 0) {
            status.percent = 0;
        } else if (status.rawPercent > 100) {
            status.percent = 100;
        }
        // PercentFixer may keep an earlier percent when the new reading is close to it; top-off
        // statuses 101 and 102 count as charging.
        status.percent = this.percentFixer.fixPercent(status.percent, status.status == BatteryManager.BATTERY_STATUS_CHARGING
                || status.status == 101 || status.status == 102, isPlugged(status.plugged));
    // The estimator is reset and reloaded only on the first event or when the percent changes;
    // otherwise the previous time left carries over.
    if (!(this.status != null && this.status.percent == status.percent)) {
            this.estimator.reset("");
            this.estimator.load();
            status.remainingTime = this.estimator.estimate(status.percent);
        } else {
            status.remainingTime = this.status.remainingTime;
        }
        // A charge that started at 20% or lower gets the top-off phase: 30 extra minutes before
        // 98% (an unknown time stays -1), then the stage and countdown from the fix controller.
        if (status.status == BatteryManager.BATTERY_STATUS_CHARGING) {
            if (this.startLevel == -1) {
                // First percent seen in this charge; it stays fixed until the device leaves the
                // charging or full-on-power states.
                this.startLevel = status.percent;
                this.settings.setStartLevel(this.startLevel);
            }
            if (chargeComplete) {
                // A completed charge reports status 102 with a one-minute countdown.
                status.status = 102;
                status.chargeTime = 60;
            } else if (this.startLevel <= 20 && status.percent >= 98) {
                if (this.fixController == null) {
                    this.fixController = new ChargeFixController(this.context);
                }
                // start() does nothing while its thread still runs, so repeated intents do not
                // restart the count.
                this.fixController.start();
                status.status = this.fixController.getStage();
                status.chargeTime = this.fixController.getRemainingSeconds();
            } else if (this.startLevel <= 20 && status.chargeTime != -1) {
                status.chargeTime += 1800;
            }
        } else if (status.status == BatteryManager.BATTERY_STATUS_FULL
                && (status.plugged == BatteryManager.BATTERY_PLUGGED_AC
                        || status.plugged == BatteryManager.BATTERY_PLUGGED_USB)) {
            // Reaching full on AC or USB (wireless is not included here) turns chargeMode 2 into
            // 100 and persists state 2.
            if (status.chargeMode == 2) {
                status.chargeMode = 100;
                this.settings.setChargeState(2);
            }
            if (chargeComplete) {
                status.status = 103;
            } else if (this.startLevel <= 20 && this.startLevel != -1) {
                if (this.fixController == null) {
                    this.fixController = new ChargeFixController(this.context);
                }
                this.fixController.start();
                status.status = this.fixController.getStage();
                status.chargeTime = this.fixController.getRemainingSeconds();
            }
        } else {
            // Any other state, whether discharging or full but not on AC or USB, ends the charge
            // session. The start level is cleared and persisted, and stopping the controller
            // resets its stored trickle time.
            this.chargeComplete = false;
            this.startLevel = -1;
            this.settings.setStartLevel(this.startLevel);
            if (this.fixController != null) {
                this.fixController.stop();
            }
        }
        // Listeners get the new event before it becomes this.status, so getStatus() called from a
        // callback still returns the previous event.
        notifyListeners(status);
        this.status = status;
    }

    public final BatteryEvent getStatus() {
        return this.status;
    }

    public final boolean isCharging() {
        // Means plugged in on AC, USB or wireless, not the charging status; this requires a status
        // to exist.
        return isPlugged(this.status.plugged);
    }

    private static boolean isPlugged(int plugged) {
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }
}
