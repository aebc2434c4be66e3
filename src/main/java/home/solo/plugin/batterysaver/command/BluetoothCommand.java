/*
 * Switches the default Bluetooth adapter on or off and reports its state. isEnabled maps the
 * adapter state to the inherited enabled field, which BluetoothReceiver reads after calling it.
 * setListener registers that receiver for adapter state broadcasts so each transition reaches the
 * stored listener. Without an adapter, or with FeatureFlags.bluetooth false, setEnabled and
 * setListener do nothing and isEnabled returns false.
 */
package home.solo.plugin.batterysaver.command;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import home.solo.plugin.batterysaver.R;

public final class BluetoothCommand extends ToggleCommand {
    private BluetoothAdapter adapter;
    private BroadcastReceiver receiver;

    public BluetoothCommand(Context context) {
        super(context);
        receiver = new BluetoothReceiver(this);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, and that alone makes the
        // command unsupported.
        supported = adapter != null && FeatureFlags.bluetooth;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (supported == true) {
            // enable and disable return before the switch finishes; the result arrives later as a
            // STATE_CHANGED broadcast.
            if (enabled) {
                adapter.enable();
            }
            else {
                adapter.disable();
            }
        }
    }

    @Override public final void setListener(StateListener listener) {
        if (supported == true) {
            super.listener = listener;
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            context.registerReceiver(receiver, intentfilter);
        }
    }

    @Override public final boolean isEnabled() {
        boolean result = false;
        if (supported == true) {
            int state = adapter.getState();
            // A transition in progress to the on state already counts as enabled.
            if (state == BluetoothAdapter.STATE_TURNING_ON || state == BluetoothAdapter.STATE_ON) {
                super.enabled = true;
            }
            else {
                super.enabled = false;
            }
            result = super.enabled;
        }
        return result;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.mode_newmode_bluetooth_switch);
    }

    @Override
    public final String toString()
    {
        return "BluetoothCommand ";
    }
}
