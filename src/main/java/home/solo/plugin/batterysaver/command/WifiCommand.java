/*
 * Switches Wi-Fi on or off through WifiManager and reports its state. isEnabled stores the result
 * in the inherited enabled field, which WifiReceiver reads after calling it. setListener registers
 * that receiver for Wi-Fi state broadcasts so each change reaches the stored listener. With
 * FeatureFlags.wifi false, wifiManager stays null, setEnabled and setListener do nothing, and
 * isEnabled returns false.
 */
package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import home.solo.plugin.batterysaver.R;

public final class WifiCommand extends ToggleCommand {
    private WifiManager wifiManager;
    private BroadcastReceiver receiver;

    public WifiCommand(Context context) {
        super(context);
        receiver = new WifiReceiver(this);
        supported = FeatureFlags.wifi;
        if (supported == true) {
            wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (supported == true) {
            // enabled is set to the requested value before the change takes effect; the next
            // isEnabled call replaces it with the actual radio state.
            super.enabled = enabled;
            wifiManager.setWifiEnabled(enabled);
        }
    }

    @Override
    public final void setListener(StateListener listener) {
        if (supported == true) {
            super.listener = listener;
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            context.registerReceiver(receiver, intentfilter);
        }
    }

    @Override
    public final boolean isEnabled() {
        boolean result = false;
        if (supported == true) {
            int state = wifiManager.getWifiState();
            // A Wi-Fi radio that is still turning on already counts as on.
            if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING) {
                result = true;
                super.enabled = true;
            }
            else {
                super.enabled = false;
            }
        }
        return result;
    }

    @Override public final String getTitle() {
        return context.getString(R.string.mode_newmode_wifinet_switch);
    }

    @Override
    public final String toString()
    {
        return "WifiCommand";
    }

}
