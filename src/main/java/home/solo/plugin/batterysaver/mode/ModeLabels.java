/*
 * Maps the three built-in mode positions to their label and detail string resources. LABEL_IDS is
 * 0, 1, 2, so built-in ids and positions coincide.
 */
package home.solo.plugin.batterysaver.mode;

import home.solo.plugin.batterysaver.R;

public final class ModeLabels {
    public static final int[] LABEL_STRINGS = new int[] {
            R.string.mode_label_longest_standby,
            R.string.mode_label_balance, R.string.mode_label_sleep };
    public static final int[] LABEL_IDS = new int[] {
            0, 1, 2 };
    public static final int[] DETAIL_STRINGS = new int[] {
            R.string.mode_longest_detail,
            R.string.mode_balance_detail,
            R.string.mode_sleep_detail };

    /**
     * Indexes 0 to 2 give a label resource and 3 or more gives -1. A negative index reaches the
     * array and throws ArrayIndexOutOfBoundsException.
     */
    public static int getLabel(int index) {
        if (index < 3) {
            return LABEL_STRINGS[index];
        }
        return -1;
    }

    // Built-in ids map to their position; any other id is returned unchanged.
    public static int getIndex(int index) {
        if (index < 3) {
            int pos = 0;
            for (; pos < 3; pos++) {
                if (LABEL_IDS[pos] == index) {
                    return pos;
                }
            }
            // Reached only by an id below 3 that is not in LABEL_IDS, that is a negative one, so
            // getIndex(-1) returns 0.
            return 0;
        }
        return index;
    }
}
