/*
 * Shows the changelog entry for the installed version code once. The last code shown is kept in
 * the default shared preferences, and the dialog appears only when that code differs from the
 * current one.
 */
package home.solo.plugin.batterysaver.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public final class WhatsNewDialog extends HtmlDialog {

    public WhatsNewDialog(Context context) {
        super(context);
    }

    /**
     * Returns versionCode, or 0 if the lookup fails.
     */
    private int getVersionCode() {
        int version = 0;

        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {}

        return version;
    }

    @Override
    public final void show() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        int lastVersion = prefs.getInt("whats_new_last_shown", 0);
        int currentVersion = getVersionCode();

        // The current code is saved after showing, so later calls skip the dialog until the
        // version code changes.
        if (lastVersion != currentVersion) {
            showChangelog(currentVersion);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("whats_new_last_shown", currentVersion);
            editor.commit();
        }

        // Runs whether or not a dialog appeared, with a null dialog; if one did appear, its
        // dismissal calls the listener again.
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }
}
