package home.solo.plugin.batterysaver.widget;

/**
 * Build switches; DEBUG turns on the percent fix log.
 */
public final class AppConfig {
    /**
     * As a compile-time constant, false lets javac leave out code guarded by if (DEBUG).
     */
    public static final boolean DEBUG = false;
}
