package home.solo.plugin.batterysaver.command;

/**
 * Switches that decide which commands are supported on this build.
 */
public final class FeatureFlags {
    /**
     * Public and mutable: a change applies process-wide to every later check.
     */
    public static boolean wifi = true;
    public static boolean bluetooth = true;
    public static boolean autoSync = true;
    public static boolean vibrate = true;
    public static boolean mobileDataSupported = true;
    public static boolean screenTimeoutSupported = true;
    public static boolean hapticFeedbackSupported = true;
    public static boolean alternateStateValues = false;
}
