package home.solo.plugin.batterysaver.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Estimates the time of use left from the drain time of each percent, stored as "drain_time_<percent>"
 * in seconds; a percent with none stored takes DEFAULT_DRAIN_TIME.
 */
public final class RemainingTimeEstimator {
    /** 360 seconds a percent: 10 hours from full. */
    private static final int DEFAULT_DRAIN_TIME = 360;

    private Context context;

    /**
     * Keyed by the preference name, so reset can match by prefix.
     */
    private Map<String, Integer> drainTimes = new HashMap<String, Integer>();

    public RemainingTimeEstimator(Context context) {
        this.context = context;
    }

    /**
     * Reads the drain times not already read.
     */
    public final void load() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Entries already present are kept, so load never overwrites times held in memory.
        for (int percent = 1; percent <= 100; percent++) {
            String name = "drain_time_" + percent;
            if (!this.drainTimes.containsKey(name)) {
                this.drainTimes.put(name, prefs.getInt(name, DEFAULT_DRAIN_TIME));
            }
        }
    }

    /**
     * Seconds left at the given percent: the drain times of percents 1 to percent added up.
     */
    public final int estimate(int percent) {
        int seconds = 0;
        // Needs load to have filled percents 1 to percent; a missing entry unboxes null and
        // throws. Percent 0 gives 0; with no stored times, 50 gives 50 x 360 = 18000 s, 5 hours.
        for (int i = 1; i <= percent; i++) {
            seconds += this.drainTimes.get("drain_time_" + i);
        }
        return seconds;
    }

    /**
     * Drops the read drain times whose name starts with key ("" drops all), so load reads them again.
     */
    public final void reset(String key) {
        // Removing through the iterator avoids ConcurrentModificationException. Matching is by
        // prefix: "drain_time_1" also drops 10 to 19 and 100.
        Iterator<String> names = this.drainTimes.keySet().iterator();
        while (names.hasNext()) {
            if (names.next().startsWith(key)) {
                names.remove();
            }
        }
    }
}
