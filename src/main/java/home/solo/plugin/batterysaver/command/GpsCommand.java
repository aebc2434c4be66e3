/*
 * Reports GPS as on while the GPS location provider is enabled. setEnabled ignores its argument
 * and only opens the location source settings screen, where the user can change GPS.
 */
package home.solo.plugin.batterysaver.command;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import home.solo.plugin.batterysaver.R;

/**
 * GPS toggle; apps cannot switch GPS, so setEnabled opens the location settings screen.
 */
public final class GpsCommand extends ToggleCommand {
    private LocationManager locationManager;

    public GpsCommand(Context context) {
        super(context);
        supported = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an activity from a context that is not an Activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final boolean isEnabled() {
        // Also caches the result in the inherited enabled field.
        enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return enabled;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.mode_newmode_gps_switch);
    }

    @Override
    public final String toString() {
        return "GpsCommand";
    }
}
