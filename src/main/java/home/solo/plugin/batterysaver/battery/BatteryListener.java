/*
 * Callback that receives each battery event the monitor publishes.
 */
package home.solo.plugin.batterysaver.battery;

public interface BatteryListener {
    void onStatusChanged(BatteryEvent batteryStatus);
}
