/*
 * Holds one battery-saving mode: an id, a name, a description, a brightness percentage, a screen
 * timeout, and on/off options stored as the ints MODE_FALSE and MODE_TRUE so they can go straight
 * into preferences and parcels. A mode is built from values, loaded from ModePrefs by id, or
 * rebuilt from a Parcel by BaseModeCreator. save writes it back through ModePrefs. applyMode
 * pushes it to the device through the ModeManager singleton and AutoSyncCommand. The boolean
 * getters and setters convert at the edge: a getter is true only when the stored int is exactly 1.
 */
package home.solo.plugin.batterysaver.mode;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import home.solo.plugin.batterysaver.command.AutoSyncCommand;

public class BaseMode implements android.os.Parcelable {

    /**
     * Forms part of every ModePrefs key ("mode" + id + suffix), so two modes with the same id
     * share stored values.
     */
    int id;
    String name;
    String description;
    /**
     * A percentage; ModeManager.setBrightness only recognises 10, 20, 30, 40, 50 and 100 and uses
     * a default level for anything else.
     */
    int brightness;
    /**
     * Seconds; applyMode hands it to ModeManager.setScreenTimeout, which multiplies by 1000, so 15
     * becomes 15000 ms.
     */
    int screenTimeout;
    /**
     * This and the option fields below hold MODE_TRUE or MODE_FALSE when set through setters, but
     * values loaded from preferences or a parcel are kept as read.
     */
    int wifi;
    int mobileData;
    int ringtone;
    int vibrate;
    int bluetooth;
    int autoSync;
    int hapticFeedback;
    /**
     * selected and newMode live only in memory and in parcels; save does not write them.
     */
    int selected;
    int newMode;

    public static final int MODE_FALSE = 0;
    public static final int MODE_TRUE = 1;

    /**
     * BaseModeCreator must read fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<BaseMode> CREATOR = new BaseModeCreator();

    /**
     * Leaves every int at 0 (MODE_FALSE) and both strings null; BaseModeCreator fills the fields
     * itself afterwards.
     */
    public BaseMode() {

    }

    /**
     * Each boolean becomes 1 or 0, so passing wifi=true and mobile=false stores wifi 1 and
     * mobileData 0.
     */
    public BaseMode(int id, String name, String description, int brightness,
            int screenTimeout, boolean wifi, boolean mobile, boolean ringtone,
            boolean vibrate, boolean bluetooth, boolean autoSync,
            boolean hapticFeedback, boolean selected, boolean newMode) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.brightness = brightness;
        this.screenTimeout = screenTimeout;
        this.wifi = (wifi) ? MODE_TRUE : MODE_FALSE;
        this.mobileData = (mobile) ? MODE_TRUE : MODE_FALSE;
        this.ringtone = (ringtone) ? MODE_TRUE : MODE_FALSE;
        this.vibrate = (vibrate) ? MODE_TRUE : MODE_FALSE;
        this.bluetooth = (bluetooth) ? MODE_TRUE : MODE_FALSE;
        this.autoSync = (autoSync) ? MODE_TRUE : MODE_FALSE;
        this.hapticFeedback = (hapticFeedback) ? MODE_TRUE : MODE_FALSE;
        this.selected = (selected) ? MODE_TRUE : MODE_FALSE;
        this.newMode = (newMode) ? MODE_TRUE : MODE_FALSE;
    }

    /**
     * Loads only the fields ModePrefs stores. Description, hapticFeedback, selected and newMode
     * stay at their defaults (null and 0). An unsaved id gives name "", brightness 10, timeout 15
     * and all toggles 0.
     */
    public BaseMode(Context context, int mode_id) {
        id = mode_id;
        name = ModePrefs.getName(context, mode_id);
        brightness = ModePrefs.getBrightness(context, mode_id);
        screenTimeout = ModePrefs.getScreenTimeout(context, mode_id);
        wifi = ModePrefs.getWifi(context, mode_id);
        mobileData = ModePrefs.getMobileData(context, mode_id);
        ringtone = ModePrefs.getRingtone(context, mode_id);
        vibrate = ModePrefs.getVibrate(context, mode_id);
        bluetooth = ModePrefs.getBluetooth(context, mode_id);
        autoSync = ModePrefs.getAutoSync(context, mode_id);
    }

    /**
     * Writes nine values under this mode's id, and each ModePrefs setter commits on its own.
     * Description, hapticFeedback, selected and newMode are not written, so a later load by id
     * leaves them at their defaults.
     */
    public void save(Context context) {
        ModePrefs.saveName(context, id, name);
        ModePrefs.saveBrightness(context, id, brightness);
        ModePrefs.saveScreenTimeout(context, id, screenTimeout);
        ModePrefs.saveWifi(context, id, wifi);
        ModePrefs.saveMobileData(context, id, mobileData);
        ModePrefs.saveRingtone(context, id, ringtone);
        ModePrefs.saveVibrate(context, id, vibrate);
        ModePrefs.saveBluetooth(context, id, bluetooth);
        ModePrefs.saveAutoSync(context, id, autoSync);
    }

    /**
     * Order matters only as far as each ModeManager setter has side effects such as toasts or
     * launching an activity. Haptic feedback is stored but not applied here.
     */
    public void applyMode(Context context) {
        // Creating the controller first also creates the ModeManager singleton with that
        // controller, so the next call returns the existing manager.
        ModeController modeController = ModeController.getInstance(context);
        ModeManager modeManager = ModeManager.getInstance(context, modeController);
        modeManager.setBrightness(brightness);
        modeManager.setScreenTimeout(screenTimeout);
        // Only a stored value of exactly 1 switches a feature on; any other int switches it off.
        modeManager.setMobileData(mobileData == MODE_TRUE);
        modeManager.setWifi(wifi == MODE_TRUE);
        modeManager.setBluetooth(bluetooth == MODE_TRUE);
        // ringtone drives the ring volume (maximum or 0), and vibrate picks ringer state 5 or 2 in
        // setRingerMode.
        modeManager.setVolume(ringtone == MODE_TRUE);
        modeManager.setRingerMode(vibrate == MODE_TRUE);
        // Unlike the other options, the raw stored int is passed straight to the command as its
        // state.
        new AutoSyncCommand(context).setState(autoSync);
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getScreenTimeout() {
        return screenTimeout;
    }

    public void setScreenTimeout(int screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public boolean isWifi() {
        return wifi == MODE_TRUE;
    }

    public void setWifi(boolean wifi) {
        this.wifi = (wifi) ? MODE_TRUE : MODE_FALSE;
    }

    public boolean isMobileData() {
        return mobileData == MODE_TRUE;
    }

    public void setMobileData(boolean mobileData) {
        this.mobileData = (mobileData) ? MODE_TRUE : MODE_FALSE;
    }

    public boolean isRingtone() {
        return ringtone == MODE_TRUE;
    }

    public void setRingtone(boolean ringtone) {
        this.ringtone = (ringtone) ? MODE_TRUE : MODE_FALSE;
    }

    public boolean isVibrate() {
        return vibrate == MODE_TRUE;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = (vibrate) ? MODE_TRUE : MODE_FALSE;
    }

    public boolean isBluetooth() {
        return bluetooth == MODE_TRUE;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = (bluetooth) ? MODE_TRUE : MODE_FALSE;
    }

    public boolean isAutoSync() {
        return autoSync == MODE_TRUE;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = (autoSync) ? MODE_TRUE : MODE_FALSE;
    }

    public boolean isHapticFeedback() {
        return hapticFeedback == MODE_TRUE;
    }

    public void setHapticFeedback(boolean hapticFeedback) {
        this.hapticFeedback = (hapticFeedback) ? MODE_TRUE : MODE_FALSE;
    }

    public boolean isSelected() {
        return selected == MODE_TRUE;
    }

    public void setSelected(boolean selected) {
        this.selected = (selected) ? MODE_TRUE : MODE_FALSE;
    }
    
    public boolean isNewMode() {
        return newMode == MODE_TRUE;
    }

    public void setNewMode(boolean newMode) {
        this.newMode = (newMode) ? MODE_TRUE : MODE_FALSE;
    }
    
    @Override
    public String toString() {
        // The options are printed as their raw ints, so wifi on shows as "wifi:1".
        return "BaseMode:id" + id + " name:" + name + " description:"
                + description + " screenTimeout:" + screenTimeout + " wifi:"
                + wifi + " mobileData:" + mobileData + " rington:" + ringtone
                + " vibrate:" + vibrate + " bluetooth:" + bluetooth
                + " autoSync:" + autoSync + " hapticFeedback:" + hapticFeedback
                + " selected:" + selected + " newMode:" + newMode;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only ints and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The flags argument is ignored. writeString accepts a null name or description, and
        // readString gives null back on the other side.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(brightness);
        dest.writeInt(screenTimeout);
        dest.writeInt(wifi);
        dest.writeInt(mobileData);
        dest.writeInt(ringtone);
        dest.writeInt(vibrate);
        dest.writeInt(bluetooth);
        dest.writeInt(autoSync);
        dest.writeInt(hapticFeedback);
        dest.writeInt(selected);
        dest.writeInt(newMode);
    }

}
