/*
 * Keeps, once per process, the thirteen toggle commands in a fixed order and registers itself as
 * the StateListener of each one and of an AirplaneCommand. It mirrors their states in lists
 * indexed like commands. On each state change it checks whether every supported setting still
 * matches the expected mode states, then broadcasts the changed index through ModeController
 * unless notification is suppressed. saveStates and loadStates persist command states keyed by
 * title. The set and is methods build a fresh command per call and are what BaseMode.applyMode
 * uses to push a mode to the device.
 */
package home.solo.plugin.batterysaver.mode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;

import home.solo.plugin.batterysaver.BrightnessActivity;
import home.solo.plugin.batterysaver.command.AirplaneCommand;
import home.solo.plugin.batterysaver.command.AirplaneSetting;
import home.solo.plugin.batterysaver.command.AutoSyncCommand;
import home.solo.plugin.batterysaver.command.BackgroundDataCommand;
import home.solo.plugin.batterysaver.command.BluetoothCommand;
import home.solo.plugin.batterysaver.command.BrightnessCommand;
import home.solo.plugin.batterysaver.command.CleanupCommand;
import home.solo.plugin.batterysaver.command.GpsCommand;
import home.solo.plugin.batterysaver.command.HapticFeedbackCommand;
import home.solo.plugin.batterysaver.command.MobileDataCommand;
import home.solo.plugin.batterysaver.command.RingtoneCommand;
import home.solo.plugin.batterysaver.command.RotationCommand;
import home.solo.plugin.batterysaver.command.ScreenTimeoutCommand;
import home.solo.plugin.batterysaver.command.StateListener;
import home.solo.plugin.batterysaver.command.ToggleCommand;
import home.solo.plugin.batterysaver.command.VibrateCommand;
import home.solo.plugin.batterysaver.command.WifiCommand;
import home.solo.plugin.batterysaver.widget.WidgetToasts;
import home.solo.plugin.batterysaver.widget.WidgetToggles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ModeManager implements StateListener {
	private static ModeManager instance;
	/**
	 * An index into commands, 0 to 12, or 13 for the airplane setting; 13 is one past the last
	 * command, so it never names a real command.
	 */
	private int lastChangedIndex;
	private Context context;
	private AirplaneCommand airplane;
	/**
	 * Registered for MODEMODIFIED on the application context at the end of the constructor.
	 */
	private BroadcastReceiver receiver = new ModeReceiver(this);
	private ModeListener listener;
	/**
	 * Expected state per command index for the active mode; while it is empty, onStateChanged
	 * skips every match check.
	 */
	private ArrayList modeStates;
	private int count;
	private ModeController controller;
	private List pending = new LinkedList();
	private ArrayList<ToggleCommand> commands;
	/**
	 * currentStates and stateCodes are parallel to commands: snapshotStates fills them and
	 * onStateChanged updates them by index.
	 */
	private ArrayList currentStates;
	private ArrayList stateCodes;
	private ArrayList extraStates;
	/**
	 * When true, onStateChanged still updates the lists but sends no MODEMODIFIED broadcast.
	 */
	private boolean notifySuppressed;

	public static ModeManager getInstance(Context context, ModeController controller) {
		// Not synchronized. The controller argument is used only by the call that creates the
		// instance and is ignored afterwards.
		if (instance == null) {
			instance = new ModeManager(context, controller);
		}
		return instance;
	}

	/**
	 * Sets every supported command to state 0, skips unsupported ones, and returns true in every
	 * case.
	 */
	public final boolean disableAll() {
		for(int i=0; i<this.count; i++){
			ToggleCommand setting = commands.get(i);
			if(setting.isSupported()){
				setting.setState(0);
			}
		}
		return true;
	}
	
	public final void saveStates(){
		// The file is private to the app. Keys are the command titles, so two commands with the
		// same title would overwrite each other.
		SharedPreferences sp = context.getSharedPreferences("batteryInfoXmlName", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		ToggleCommand setting;
		for(int i=0; i<this.count; i++){
			setting = this.commands.get(i);
			if(setting.isSupported()){
				edit.putInt(setting.getTitle(), setting.getState());
			}
		}
		edit.commit();
	}
	
	/**
	 * A title with no saved entry gives state 0, so a first load turns supported commands off.
	 */
	public final void loadStates(){
		SharedPreferences sp = context.getSharedPreferences("batteryInfoXmlName", Context.MODE_PRIVATE);
		ToggleCommand command;
		for(int i=0; i<this.count; i++){
			command = this.commands.get(i);
			if(command.isSupported()){
				command.setState(sp.getInt(command.getTitle(), 0));
			}
		}
	}
	/**
	 * The order of commands fixes the indexes used by currentStates, stateCodes and modeStates,
	 * and the broadcast index in onStateChanged; index 2 is WifiCommand.
	 */
	private ModeManager(Context context, ModeController controller) {
		super();
		this.context = context;
		this.controller = controller;
		commands = new ArrayList<ToggleCommand>();
		commands.add(new BrightnessCommand(this.context));
		commands.add(new ScreenTimeoutCommand(this.context));
		commands.add(new WifiCommand(this.context));
		commands.add(new BluetoothCommand(this.context));
		commands.add(new MobileDataCommand(this.context));
		commands.add(new AutoSyncCommand(this.context));
		commands.add(new VibrateCommand(this.context));
		commands.add(new HapticFeedbackCommand(this.context));
		commands.add(new CleanupCommand(this.context));
		commands.add(new RingtoneCommand(this.context));
		commands.add(new BackgroundDataCommand(this.context));
		commands.add(new AirplaneSetting(this.context));
		commands.add(new RotationCommand(this.context));
		
		// Thirteen commands, so valid indexes run from 0 to 12.
		this.count = commands.size();
		this.airplane = new AirplaneCommand(this.context);
		
		this.modeStates = new ArrayList();
		this.currentStates = new ArrayList();
		this.stateCodes = new ArrayList();
		this.extraStates = new ArrayList();
		
		// The state lists are filled before listeners are attached, so early callbacks find
		// entries at every index to set.
		snapshotStates();
		registerSettings();
		// The receiver is registered on the application context, so it is not tied to the lifetime
		// of an Activity.
		this.context = this.context.getApplicationContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction("home.solo.plugin.batterysaver.MODEMODIFIED");
		this.context.registerReceiver(this.receiver, filter);
	}
	
	public final ToggleCommand getSetting(int index) {
		return commands.get(index);
	}
	
	public final int getCount(){
		return count;
	}
	
	/**
	 * Counts supported commands, so it is at most getCount(), which is 13.
	 */
	public final int countEnabled(){
		int enabled = 0;
		Iterator<ToggleCommand> i = commands.iterator();
		while(i.hasNext()){
			ToggleCommand command = i.next();
			if(command.isSupported()){
				enabled++;
			}
		}
		return enabled;
	}
	
	public final ArrayList getSavedValues(){
		// Returns the live list that snapshotStates and onStateChanged update, not a copy.
		return stateCodes;
	}
  
	public final void snapshotStates(){
		int i;
		// The first call appends one entry per command and later calls overwrite by index, so both
		// lists keep exactly count entries.
		if(this.currentStates.isEmpty()){
			for(i=0; i<this.count; i++){
				int state = this.getSetting(i).getState();
				this.currentStates.add(state);
				int stateCode = this.getSetting(i).getStateCode();
				this.stateCodes.add(stateCode);
			}
		}else{
			for(i=0; i<this.count; i++){
				this.currentStates.set(i, getSetting(i).getState());
				this.stateCodes.set(i, getSetting(i).getStateCode());
			}
		}
	}
	
	@Override
	public final void onStateChanged(ToggleCommand setting, int state,
	        int newStateCode) {
		boolean allMatch = false;
		if (!setting.equals(airplane)) {
			for (int i = 0; i < this.count; i++) {
				// Identity comparison finds the registered instance, so a fresh command built by a
				// setter below never matches here.
				if (setting == commands.get(i)) {
					lastChangedIndex = i;
					if (setting.isSupported()) {
						currentStates.set(i, state);
					}
					stateCodes.set(i, newStateCode);
					if (!modeStates.isEmpty()) {
						if (!((Integer) modeStates.get(i)).equals(state)) {
							notifyOff();
							setting.equals(commands.get(2));
							break;
						}
						if (ModeController.getCurrentMode() == ModeLabels.getIndex(2)) {
							setting.equals(commands.get(2));
						}
						if (!modeStates.isEmpty()) {
							int j = 0;
							while (true) {
								if (j >= count) {
									// the airplane setting must also agree with the current mode
									if (ModeController.getCurrentMode() == ModeLabels.getIndex(2)
									        && airplane.isSupported() && !airplane.isEnabled()) {
										break;
									}
									if (ModeController.getCurrentMode() != ModeLabels.getIndex(2)
									        && airplane.isSupported() && airplane.isEnabled()) {
										break;
									}
									allMatch = true;
									break;
								}
								if (getSetting(j).isSupported()
								        && !((Integer) currentStates.get(j)).equals(modeStates.get(j))) {
									break;
								}
								j++;
							}
						}
						if (allMatch) {
							notifyOn();
						}
					}
					break;
				}
			}
		} else {
			// For the airplane setting in mode 2, state code 0 reports the mode off; in other
			// modes, state code 1 does.
			if (ModeController.getCurrentMode() == ModeLabels.getIndex(2)) {
				if (newStateCode == 0) {
					notifyOff();
				} else {
					notifyOn();
				}
			} else {
				if (newStateCode == 1) {
					notifyOff();
				} else {
					notifyOn();
				}
			}
			// Airplane is not in commands, so 13 marks it for the broadcast.
			lastChangedIndex = 13;
		}
		if (!this.notifySuppressed) {
			this.controller.sendModeChanged(lastChangedIndex);
		}
	}

	private void notifyOff() {
	    if(this.listener != null){
	        ModeListener current = this.listener;
	    }
	}

	private void notifyOn() {
	    if(this.listener != null){
	        ModeListener current = this.listener;
	    }
	}

	private void registerSettings() {
		for(int i=0; i<this.count; i++){
			commands.get(i).setListener(this);
		}
		airplane.setListener(this);
	}
	
	public final AirplaneCommand getObserver(){
		return airplane;
	}
	
	public final void setWifi(boolean toWifi){
		// A fresh WifiCommand, not the one in commands, so this class attaches no listener to it.
		// The widget toggle is then updated with the requested value.
		WifiCommand wifi = new WifiCommand(context);
		if(toWifi){
			wifi.setState(1);
		}else{
			wifi.setState(0);
		}
		WidgetToggles.applyToggle(context, wifi.getTitle(), toWifi);
	}
	
	public final boolean isWifi(){
		return new WifiCommand(context).isEnabled();
	}
	
	public final void setMobileData(boolean toMobileData){
		MobileDataCommand mobile = new MobileDataCommand(context);
		if(toMobileData){
			mobile.setState(1);
		}else{
			mobile.setState(0);
		}
		// Like setBluetooth and setRingerMode, this passes the command so the widget helper can
		// toggle it or open the settings screen.
		WidgetToggles.toggleOrOpenSettings(context, mobile, mobile.getTitle(), toMobileData);
	}
	
	public final boolean isMobileData(){
		return new MobileDataCommand(context).isEnabled();
	}
	
	/**
	 * Maps percentages to level indexes: 10 to 0, 20 to 1, 30 to 2, 40 to 3, 50 to 4 and 100 to 5.
	 * Any other value keeps ToggleCommand.defaultLevel. The level is written to the system
	 * setting, then applied to a window; without an Activity, window brightness is set by
	 * launching BrightnessActivity in a new task.
	 */
	public final void setBrightness(int brightness){
		// For example, 30 maps to index 2, and 25 keeps the default level.
		int level = ToggleCommand.defaultLevel;
		switch(brightness){
		case 10:
			level = 0;
			break;
		case 20:
			level = 1;
			break;
		case 30:
			level = 2;
			break;
		case 40:
			level = 3;
			break;
		case 50:
			level = 4;
			break;
		case 100:
			level = 5;
			break;
		}
		new BrightnessCommand(context).setBrightnessIndex(level);
		// The context here is the application context set in the constructor, so in practice the
		// else branch launches the activity.
		if(this.context instanceof Activity){
			BrightnessCommand.applyToWindow(((Activity) this.context).getWindow(), level);
		}else{
			Intent toBrightness = new Intent(context, BrightnessActivity.class);
			toBrightness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toBrightness.putExtra("brightness_index", level);
			context.startActivity(toBrightness);
		}
	}
	
	public final int getBrightnessLevel(){
		// Reduces the command state to four levels: below 2 gives 0, 2 to 4 give 1, 5 gives 2, and
		// above 5 gives 3. A state of 3 gives 1.
		int brightness = new BrightnessCommand(context).getState();
		if(brightness < 2){
			return 0;
		}else if(brightness > 4){
			if(brightness > 5){
				return 3;
			}
			return 2;
		}else{
			return 1;
		}
	}
	
	public final void setScreenTimeout(int timeout){
		// Seconds to milliseconds, so 30 becomes 30000; int overflow starts above 2147483 seconds.
		new ScreenTimeoutCommand(context).setTimeoutMs(timeout * 1000);
	}
	
	/**
	 * State 5 is the value isRingerSilent tests for; otherwise state 2 is used.
	 */
	public final void setRingerMode(boolean toRingerMode){
		VibrateCommand vibrate = new VibrateCommand(context);
		if(toRingerMode){
			vibrate.setState(5);
		}else{
			vibrate.setState(2);
		}
		WidgetToggles.toggleOrOpenSettings(context, vibrate, vibrate.getTitle(), toRingerMode);
	}
	
	public final boolean isRingerSilent(){
		return new VibrateCommand(context).getStateCode() == 5;
	}
	
	/**
	 * Sets the command state only; unlike the other setters, it shows no widget feedback.
	 */
	public final void setRingtone(boolean toRingtone){
		RingtoneCommand ringtone = new RingtoneCommand(context);
		if(toRingtone){
			ringtone.setState(1);
		}else{
			ringtone.setState(0);
		}
	}
	
	public final boolean isRingtone(){
		return new RingtoneCommand(context).isEnabled();
	}
	
	public final void setBluetooth(boolean toBluetooth){
		BluetoothCommand bluetooth = new BluetoothCommand(context);
		if(toBluetooth){
			bluetooth.setState(1);
		}else{
			bluetooth.setState(0);
		}
		WidgetToggles.toggleOrOpenSettings(context, bluetooth, bluetooth.getTitle(), toBluetooth);
	}
	
	public final boolean isBluetooth(){
		return new BluetoothCommand(context).isEnabled();
	}
	
	/**
	 * Apps cannot switch GPS: the command opens the location settings, so no toast is shown.
	 */
	public final void setGps(boolean toGps){
		GpsCommand gps = new GpsCommand(context);
		if(toGps){
			gps.setState(1);
		}else{
			gps.setState(0);
		}
	}
	
	public final boolean isGpsEnabled(){
		return new GpsCommand(context).isEnabled();
	}
	
	public final boolean isObserverOn(){
		// Reports the airplane command's state, built fresh rather than taken from the observed
		// instance.
		return new AirplaneCommand(context).isEnabled();
	}
	
	/**
	 * The ring volume goes to its maximum or to 0; the flag lets the change set the ringer mode.
	 */
	public final void setVolume(boolean toVolume){
		ToggleCommand command = new VibrateCommand(context);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		// The toast is chosen from the ringer state before the volume changes: 1 when the state
		// code is 5, otherwise 0.
		if(command.getStateCode() != 5)
			WidgetToasts.showVibrateToast(context, 0);
		else{
			WidgetToasts.showVibrateToast(context, 1);
		}
		if(toVolume){
			audioManager.setStreamVolume(AudioManager.STREAM_RING, vol, AudioManager.FLAG_ALLOW_RINGER_MODES);
		}else{
			audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_ALLOW_RINGER_MODES);
		}
	}
	
	public final boolean isVolumeOn(){
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Any nonzero ring volume counts as on.
		return audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0;
	}
}
