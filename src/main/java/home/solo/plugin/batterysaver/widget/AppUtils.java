package home.solo.plugin.batterysaver.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.battery.PrefsUtil;

public final class AppUtils {
    /** Storage directory on the external storage. */
    public static final String storageDir =
            Environment.getExternalStorageDirectory().getPath() + "/SoloBatterySaver";

    /** Get the notification icon resource id for the given level and the stored notify style. */
    public static int getNotifyIconId(Context context, int level) {
        // Both parts of the name are clamped, so style 7 with level 150 looks up
        // notify_style5_icon_100.
        int style = PrefsUtil.getIconStyle(context);
        String resName = "notify_style"
                + Math.max(1, Math.min(5, style))
                + "_icon_"
                + Math.max(0, Math.min(100, level));
        // getIdentifier returns 0 when no drawable has that name, and callers receive that 0.
        return context.getResources().getIdentifier(
                resName, "drawable", context.getPackageName());
    }

    /** Open the market for the given package name. */
    public static void openMarket(Context context, String packageName) {
        try {
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Get the SDK version as an int (0 on failure). */
    public static int getSdkVersion() {
        int result = 0;
        try {
            // Parses the string SDK field; a value that is not a number leaves the result at 0.
            result = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            // ignore
        }
        return result;
    }

    /** Get the version name for the package, or null on failure. */
    public static String getVersionName(Context context) {
        String result = null;
        try {
            // Returns null when the package name lookup throws NameNotFoundException.
            result = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
