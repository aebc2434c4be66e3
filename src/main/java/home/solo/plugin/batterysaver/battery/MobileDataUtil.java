package home.solo.plugin.batterysaver.battery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

/**
 * Tells whether mobile data can be read and switched through ConnectivityManager's hidden
 * getMobileDataEnabled and setMobileDataEnabled, which are found by reflection.
 */
public final class MobileDataUtil {
    public static boolean disabled = false;

    /**
     * Set only by isAvailable; while it is null, isReady returns false.
     */
    private static ConnectivityManager connectivity;

    /**
     * True when the device has telephony; also keeps the ConnectivityManager that isReady asks.
     */
    public static boolean isAvailable(Context context) {
        // The application context, so the static field holds no activity.
        connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * True when the hidden getter exists, whether or not switching is possible.
     */
    public static boolean isSupported() {
        return hasMethod("getMobileDataEnabled");
    }

    /**
     * True where setMobileDataEnabled, which switches, is still there; later platforms dropped it
     * and kept getMobileDataEnabled, so isSupported alone does not tell.
     */
    public static boolean canSwitch() {
        return hasMethod("setMobileDataEnabled", boolean.class);
    }

    private static boolean hasMethod(String name, Class... parameterTypes) {
        try {
            // getMethod finds public methods only, so a non-public one counts as missing.
            ConnectivityManager.class.getMethod(name, parameterTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * False until isAvailable has kept a ConnectivityManager, and while getMobileDataEnabled throws.
     */
    public static boolean isReady() {
        try {
            // Only whether the call succeeds matters; an exception thrown inside the getter
            // arrives wrapped and is caught below, as is a null receiver.
            ConnectivityManager.class.getMethod("getMobileDataEnabled").invoke(connectivity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
