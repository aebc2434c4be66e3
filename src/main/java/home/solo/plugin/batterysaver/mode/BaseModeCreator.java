/*
 * Rebuilds a BaseMode from a Parcel by reading the fourteen values in the order writeToParcel
 * wrote them. It assigns the package-private fields directly, so the ints are kept exactly as read
 * instead of passing through the boolean setters.
 */
package home.solo.plugin.batterysaver.mode;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseModeCreator implements android.os.Parcelable.Creator<BaseMode> {
    @Override
    public final BaseMode createFromParcel(Parcel source) {
        // Starts from the no-argument constructor, so nothing is loaded from preferences.
        BaseMode mode = new BaseMode();
        mode.id = source.readInt();
        mode.name = source.readString();
        mode.description = source.readString();
        mode.brightness = source.readInt();
        mode.screenTimeout = source.readInt();
        mode.wifi = source.readInt();
        mode.mobileData = source.readInt();
        mode.ringtone = source.readInt();
        mode.vibrate = source.readInt();
        mode.bluetooth = source.readInt();
        mode.autoSync = source.readInt();
        mode.hapticFeedback = source.readInt();
        mode.selected = source.readInt();
        mode.newMode = source.readInt();
        return mode;
    }

    @Override
    public final BaseMode[] newArray(int i) {
        // Returns an array of nulls of the requested size, as the Creator contract expects.
        return new BaseMode[i];
    }

}
