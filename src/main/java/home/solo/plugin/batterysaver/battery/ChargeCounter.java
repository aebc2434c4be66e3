package home.solo.plugin.batterysaver.battery;

import android.content.Context;

/**
 * Measures the charge rate from the times at which the level steps up, and from it the time to full.
 */
public final class ChargeCounter {
    /**
     * Shared by all callers; getInstance does not use its context.
     */
    private static ChargeCounter instance;

    private int plugged = -1;
    private int lastLevel = -1;
    private int firstLevel = -1;
    private long firstTime;
    /**
     * -1 means no rate yet, which getRemainingChargeTime reports as -1.
     */
    private long millisPerLevel = -1;
    private int levelsToFull;

    public static synchronized ChargeCounter getInstance(Context context) {
        if (instance == null) {
            instance = new ChargeCounter();
        }
        return instance;
    }

    /**
     * The first step up starts the measure, each later one gives the rate. A change of power
     * source or a falling level starts again.
     */
    public final void update(int plugged, int level, int scale, long elapsedMillis) {
        // A new power source or a drop in level makes earlier steps meaningless, so measuring
        // starts over; the first call always resets, as plugged starts at -1.
        if (plugged != this.plugged || level < this.lastLevel) {
            reset();
            this.plugged = plugged;
        }
        // Only a rise over a known last level counts; the first reading after a reset is just the
        // baseline.
        if (this.lastLevel != -1 && level > this.lastLevel) {
            if (this.firstLevel == -1) {
                // Timing starts at the first step, so the rate covers whole levels only.
                this.firstLevel = level;
                this.firstTime = elapsedMillis;
            } else {
                // The divisor is at least 1, as level has risen past firstLevel. First step at
                // level 50 and 0 ms, level 53 at 540000 ms: 180000 ms a level.
                this.millisPerLevel = (elapsedMillis - this.firstTime) / (level - this.firstLevel);
            }
        }
        this.lastLevel = level;
        // Kept even while no rate is known, so a later rate applies to the current level.
        this.levelsToFull = scale - level;
    }

    /**
     * Milliseconds until full, or -1 while no rate is known.
     */
    public final long getRemainingChargeTime() {
        if (this.millisPerLevel == -1) {
            return -1;
        }
        // 180000 ms a level with scale 100 at level 90: 1800000 ms, 30 minutes.
        return this.millisPerLevel * this.levelsToFull;
    }

    public final void reset() {
        this.plugged = -1;
        this.lastLevel = -1;
        this.firstLevel = -1;
        this.firstTime = 0;
        this.millisPerLevel = -1;
        this.levelsToFull = 0;
    }
}
