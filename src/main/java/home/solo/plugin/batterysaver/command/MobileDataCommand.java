/*
 * Switches mobile data through reflection on ConnectivityManager, looking up the getter and setter
 * by name at run time. The constructor sets supported from FeatureFlags and MobileDataUtil, and
 * opens a live ContentQueryMap over the secure setting row named mobile_data. When setListener
 * adds MobileDataObserver to that map, each change to the row makes the observer call isEnabled
 * and pass the cached enabled value to the inherited listener.
 */
package home.solo.plugin.batterysaver.command;

import android.content.ContentQueryMap;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.battery.MobileDataUtil;

import java.lang.reflect.Method;

/**
 * A class that enables or disables mobile data service.
 */
public final class MobileDataCommand extends ToggleCommand {

    private ContentQueryMap queryMap;
    private MobileDataObserver observer;
    private ConnectivityManager connectivity;

    public MobileDataCommand(Context context) {
        super(context);

        supported = FeatureFlags.mobileDataSupported &&
                MobileDataUtil.isAvailable(context) &&
                MobileDataUtil.isSupported() &&
                MobileDataUtil.canSwitch();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Cursor settingsCursor = context.getContentResolver().query(Settings.Secure.CONTENT_URI,
                null, "(" + Settings.System.NAME + "=?)",
                new String[]{"mobile_data"}, null);
        if (settingsCursor != null) {
            // The map is keyed by the NAME column and kept updated, so it notifies its observers
            // when the row changes; if the query returned null, no map or observer exists and
            // setListener does nothing.
            queryMap = new ContentQueryMap(settingsCursor, Settings.System.NAME, true, null);
            observer = new MobileDataObserver(this);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Skips the call when the feature is unsupported or the current value already equals the
        // request; for example, with enabled true, the getter must return false for the call to go
        // ahead.
        if (!supported
                || invokeBooleanGetter("getMobileDataEnabled") != !enabled) {
            return;
        }

        Class connectivityClass = connectivity.getClass();
        Class[] methodArgs = {boolean.class};

        try {
            Method setMobileDataEnabledMethod =
                    connectivityClass.getMethod("setMobileDataEnabled", methodArgs);
            // A failed lookup or call is printed, and the method then returns normally.
            setMobileDataEnabledMethod.invoke(connectivity, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean isEnabled() {
        boolean result;

        if (!MobileDataUtil.isReady()) {
            // Until MobileDataUtil reports ready, the result is true and enabled keeps its old
            // value.
            result = true;
        } else {
            enabled = invokeBooleanGetter("getMobileDataEnabled");
            result = enabled;
        }

        return result;
    }

    /**
     * call a boolean return function by reflection
     *
     * @param functionName the function's name to be called
     * @return the boolean result of the function
     */
    private boolean invokeBooleanGetter(String functionName) {
        Class connectivityClass = connectivity.getClass();
        Boolean result = false;

        try {
            // Looks up a public method that takes no arguments; any exception leaves the result
            // false.
            Method mobileDataEnabledMethod = connectivityClass.getMethod(functionName);
            result = (Boolean) mobileDataEnabledMethod.invoke(connectivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.mode_newmode_mobiledata_switch);
    }

    @Override
    public final void setListener(StateListener listener) {
        if (queryMap != null) {
            queryMap.addObserver(observer);
            this.listener = listener;
        }
    }

    @Override
    public final String toString() {
        return "MobileDataCommand";
    }
}
