/*
 * Smooths the shown battery percent and schedules early remaining-time refreshes. BatteryMonitor
 * calls fixPercent on each event; it holds the last stored percent while new readings stay within
 * a threshold, and saves that value in private preferences. applyFix runs right after, works out
 * when the next one-percent step is due from the charge or discharge time, and sets a non-waking
 * alarm that broadcasts the remaining-time update action. Both do nothing unless MobileDataUtil
 * reports support when the object is built.
 */
package home.solo.plugin.batterysaver.battery;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.SystemClock;

import home.solo.plugin.batterysaver.widget.AppConfig;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class PercentFixer {
    
    private static final boolean DEBUG = AppConfig.DEBUG;
    private boolean enabled;
    private SharedPreferences preferences;
    private Context context;
    /**
     * Status from the previous applyFix call; a change restarts the step timing.
     */
    private int lastStatus;
    /**
     * Last stored percent, restored from preferences; -1 when none has been saved.
     */
    private int fixedPercent;
    private int nextPercent;
    /**
     * Percent at the previous fix; when it is unchanged, the next alarm is shortened by the part
     * of the step already spent.
     */
    private int lastPercent;
    /**
     * elapsedRealtime at which the alarm fires.
     */
    private long updateTime;
    /**
     * elapsedRealtime when the current percent step began.
     */
    private long startTime;
    /**
     * Milliseconds per one-percent step.
     */
    private long interval;
    private PendingIntent alarmIntent;
    /**
     * Time left once this step passes, in seconds.
     */
    private int fixedTime;
    /**
     * Inputs from the previous fixPercent call.
     */
    private int lastInputPercent;
    private boolean lastCharging;
	private AlarmManager alarmManager;

    public PercentFixer(Context ctx) {
        super();
        // When not enabled, every field stays unset, fixPercent passes values through and applyFix
        // does nothing.
        if (MobileDataUtil.isSupported() && !MobileDataUtil.disabled) {
            this.enabled = true;
            this.context = ctx;
            this.preferences = this.context.getSharedPreferences("battery_fix_config", Context.MODE_PRIVATE);
			this.fixedPercent = this.preferences.getInt("fixed_percent", -1);
            this.alarmManager = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
        }
    }

    public final void applyFix(int percent, int remainingTime, int chargeTime, int status, boolean plugged) {
        if (this.enabled) {
            if (DEBUG) {
                log("startFix ");
            }
            // Top-off stages 101 and 102 count as charging.
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == 101 || status == 102;
			if (this.lastStatus != status) {
                this.startTime = SystemClock.elapsedRealtime();
                this.interval = 0;
            }
            this.lastStatus = status;
            // Skipped at full while plugged and at 1% or lower while unplugged, where no further
            // step is expected.
            boolean needsFix = !(percent >= 100 && plugged) && !(percent <= 1 && !plugged);
            if (needsFix) {
                if (charging) {
                    this.nextPercent = percent + 1;
                } else {
                    this.nextPercent = percent - 1;
                }
                // No fix when the next percent is a step of 5 below 20 or a step of 10 from 20 on
                if ((this.nextPercent < 20 && (this.nextPercent % 5 == 0)) || (this.nextPercent >= 20 && (this.nextPercent % 10 == 0))) {
                    // For example, charging at 14% gives a next step of 15 and no alarm, while
                    // charging at 15% gives 16 and sets an alarm.
                    needsFix = false;
                }
            }
            if (needsFix) {
                // Charge time while charging, otherwise remaining time; both are in seconds.
                int time = charging ? chargeTime : remainingTime;
                if (DEBUG) {
                    log("percent :" + percent + ", time :" + time + ", charging: " + charging);
                }
                long now = SystemClock.elapsedRealtime();
                if (this.lastPercent == percent) {
                    long passedTime = now - this.startTime;
                    float passedPercent = 0f;
                    long lastInterval = this.interval;
                    if (lastInterval != 0) {
                        passedPercent = ((float)passedTime) / ((float)lastInterval);
                    }
                    if (DEBUG) {
                        log("passedTime :" + passedTime + ", Interval:" + this.interval + ", passedPercent :" + passedPercent);
                    }
                    if (charging) {
                        // Seconds per percent step: charging divides by the percent still to gain,
                        // discharging by the percent left. needsFix leaves out 100 on power (AC,
                        // USB or wireless) and 1 or less unplugged.
                        this.interval = (time / (100 - percent)) * 1000;
                    } else {
                        this.interval = (time / percent) * 1000;
                    }
                    // The new interval is cut by the share of the old one already spent. With an
                    // old interval of 600,000 ms and 300,000 ms passed, passedPercent is 0.5, so
                    // the alarm goes off half a new interval from now.
                    this.updateTime = ((long)(this.interval * (1f - passedPercent))) + now;
                } else {
                    // Charging at 60% with 2400 s to full gives 2400 / 40 = 60 s per step, so the
                    // interval is 60,000 ms and the alarm is one minute away. The seconds are
                    // divided as integers before being multiplied by 1000.
                    this.lastPercent = percent;
                    if (charging) {
                        this.interval = (time / (100 - percent)) * 1000;
                    } else {
                        this.interval = (time / percent) * 1000;
                    }
                    this.updateTime = this.interval + now;
                    this.startTime = now;
                }
                // Continuing the example: 2400 - 60 = 2340.
                this.fixedTime = time - ((int)(this.interval / 1000));
                if (DEBUG) {
                    log("interval :" + this.interval + ", update time:" + this.updateTime + ", Fixed Time: " + this.fixedTime);
                }
                // Only one alarm is kept pending; the previous one is cancelled first.
                this.cancelAlarm();
                // The alarm sends the same action as RefreshTask, so BatteryReceiver re-estimates
                // the time left when it fires.
                this.alarmIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("home.solo.plugin.batterysaver.action.RemainingTimeUpate"), 0);
                // ELAPSED_REALTIME matches the elapsedRealtime-based update time; it does not wake
                // the device.
                this.alarmManager.set(AlarmManager.ELAPSED_REALTIME, this.updateTime,
                        this.alarmIntent);
            } else {
                if (DEBUG) {
                    log("do not need fix , cancel alarm.");
                }
                this.cancelAlarm();
            }
        }
    }

    public final int fixPercent(int percent, boolean isCharging, boolean isPlugged) {
    	if (this.enabled) {
    		// The threshold is 4 below 20% and 9 from 20% up, except that exactly 20% while not
    		// charging uses 4.
    		int threshold = 4;
    		if (percent == 20) {
    			if (!isCharging) {
    				threshold = 4;
    			} else {
    				threshold = 9;
    			}
    		} else {
    			if (percent < 20) {
    				threshold = 4;
    			} else {
    				threshold = 9;
    			}
    		}

    		// A reading close to the stored percent keeps the stored one.
    		boolean keepFixed = false;
    		if (this.fixedPercent != -1 && Math.abs(percent - this.fixedPercent) < threshold) {
    			// A reading repeated from the last call keeps the stored value.
    			if (this.lastInputPercent == percent) {
    				keepFixed = true;
    			} else if ((percent != 100 || !isPlugged)
    					&& (!isCharging || !this.lastCharging || percent <= this.fixedPercent)
    					&& (isCharging || this.lastCharging || percent >= this.fixedPercent)) {
    				if (this.fixedPercent - percent >= 0 && this.fixedPercent - percent <= threshold) {
    					keepFixed = true;
    				} else if (percent - this.fixedPercent >= 0 && percent - this.fixedPercent <= threshold) {
    					keepFixed = true;
    				}
    			}
    		}

    		int result = percent;
    		if (keepFixed) {
    			result = this.fixedPercent;
    		} else if (this.enabled) {
    			this.fixedPercent = percent;
    			// commit() writes synchronously, so the new value survives a restart.
    			SharedPreferences.Editor edit = this.preferences.edit();
    			edit.putInt("fixed_percent", this.fixedPercent);
    			edit.commit();
    		}
    		// The raw inputs are remembered even when the stored value is kept, so the next call
    		// compares against this reading.
    		this.lastCharging = isCharging;
    		this.lastInputPercent = percent;
    		percent = result;
    	}
		return percent;
    }

    private void cancelAlarm() {
        if (this.alarmIntent != null) {
            this.alarmManager.cancel(this.alarmIntent);
            this.alarmIntent = null;
        }
    }

    /**
     * Appends a timestamped line to an app-private file and ignores a failure to open it; it is
     * called only when DEBUG is set.
     */
    private void log(String string) {
        if (this.enabled) {
            FileOutputStream stream = null;
            try {
				stream = this.context.openFileOutput("battery_fix", Context.MODE_APPEND);
            } catch (FileNotFoundException ignored) {}
            if (stream != null) {
                PrintWriter writer = new PrintWriter(stream);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                writer.print(new SimpleDateFormat("yyyy-MM-dd HH:mmZ ").format(calendar.getTime()));
                writer.println(string);
                writer.close();
            }
        }
    }
}
