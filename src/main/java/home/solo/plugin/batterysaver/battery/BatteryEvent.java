package home.solo.plugin.batterysaver.battery;

/**
 * One battery reading as BatteryMonitor builds it from the battery broadcast; times are in seconds.
 */
public class BatteryEvent {
    public int status;
    public int health;
    public boolean present;
    public int level;
    public int scale;
    public int plugged;
    public int voltage;
    public int temperature;
    public String technology;
    public int chargeMode;
    /**
     * Seconds, like remainingTime; UpdateViewService divides both by 60.
     */
    public int chargeTime;
    public boolean outdated;
    public int rawPercent;
    public int percent;
    public int remainingTime;
}
