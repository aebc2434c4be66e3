/*
 * Shows the battery level on a wheel view and a row of eight shortcut toggles for device settings.
 * onCreateView inflates the layout, registers the fragment as the click listener for the clean
 * button and every shortcut, paints each icon from ModeManager state and starts a one-shot status
 * refresh. onResume repaints the icons so that changes made elsewhere appear. onClick flips one
 * setting per tap, mostly through ModeManager, and sets that icon from the requested state. The
 * wheel view is held in a static field, so the static updateBattery reaches whichever instance
 * inflated its view last.
 */
package home.solo.plugin.batterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import home.solo.plugin.batterysaver.command.AirplaneCommand;
import home.solo.plugin.batterysaver.command.BluetoothCommand;
import home.solo.plugin.batterysaver.command.BrightnessCommand;
import home.solo.plugin.batterysaver.command.GpsCommand;
import home.solo.plugin.batterysaver.command.MobileDataCommand;
import home.solo.plugin.batterysaver.command.VibrateCommand;
import home.solo.plugin.batterysaver.command.WifiCommand;
import home.solo.plugin.batterysaver.mode.ModeController;
import home.solo.plugin.batterysaver.mode.ModeManager;
import home.solo.plugin.batterysaver.battery.BatteryEvent;
import home.solo.plugin.batterysaver.battery.BatteryMonitor;
import home.solo.plugin.batterysaver.battery.PrefsUtil;
import home.solo.plugin.batterysaver.battery.RemainingTimeNotifier;
import home.solo.plugin.batterysaver.view.WheelView;
import home.solo.plugin.batterysaver.widget.ModeSwitchNotifier;
import home.solo.plugin.batterysaver.widget.WidgetToggles;

import java.util.TimerTask;

public class BatteryStatusFragment extends BaseFragment implements OnClickListener {
	/**
	 * Static so that updateBattery can be called without an instance. It is assigned in each
	 * onCreateView and stays null until the first one runs, so updateBattery does nothing before
	 * then.
	 */
	private static WheelView wheelView;
	/**
	 * Set from getActivity() in onCreateView and used by the shortcut branches of onClick. The
	 * listeners are registered in that same method, so it is set before any click arrives.
	 */
	private Context context;
	private Button cleanButton;
	private LinearLayout bottomLayout;
	private LinearLayout wifiShortcut, dataShortcut, screenShortcut,
			volumeShortcut, vibrateShortcut, bluetoothShortcut, gpsShortcut,
			airplaneShortcut;
	private ImageView wifiIcon, dataIcon, screenIcon, volumeIcon, vibrateIcon,
			bluetoothIcon, gpsIcon, airplaneIcon;
	/**
	 * Loaded by the first playLayoutAnimation call that passes the preference check, and reused
	 * after that.
	 */
	private Animation bottomInAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Repaints every icon on each resume so that state changed outside the fragment shows. The
		// same mapping appears in onCreateView, and the brightness part also appears in onClick,
		// so a change to one needs the others.
		super.onResume();
		ModeManager modeManager = ModeManager.getInstance(getActivity(),
				ModeController.getInstance(getActivity()));
		if (modeManager.isWifi()) {
			wifiIcon.setImageResource(R.drawable.wifi);
		} else {
			wifiIcon.setImageResource(R.drawable.wifi_close);
		}
		if (modeManager.isMobileData()) {
			dataIcon.setImageResource(R.drawable.gprs);
		} else {
			dataIcon.setImageResource(R.drawable.gprs_close);
		}
		// Levels 0 to 3 each pick one of four drawables. Any other value leaves the icon as it
		// was; for example, a level of 4 keeps the previous image.
		int brightness = modeManager.getBrightnessLevel();
		if (brightness == 0) {
			screenIcon.setImageResource(R.drawable.bright_l);
		} else if (brightness == 1) {
			screenIcon.setImageResource(R.drawable.bright_m);
		} else if (brightness == 2) {
			screenIcon.setImageResource(R.drawable.bright_h);
		} else if (brightness == 3) {
			screenIcon.setImageResource(R.drawable.bright_a);
		}
		if (modeManager.isRingtone()) {
			volumeIcon.setImageResource(R.drawable.ringtone_rocker);
		} else {
			volumeIcon.setImageResource(R.drawable.ringtone_slight);
		}
		// The vibrate icon shows as on when ModeManager reports the ringer silent, not from a
		// separate vibrate flag.
		if (modeManager.isRingerSilent()) {
			vibrateIcon.setImageResource(R.drawable.vibrate);
		} else {
			vibrateIcon.setImageResource(R.drawable.vibrate_close);
		}
		if (modeManager.isGpsEnabled()) {
			gpsIcon.setImageResource(R.drawable.gps);
		} else {
			gpsIcon.setImageResource(R.drawable.gps_close);
		}
		if (modeManager.isBluetooth()) {
			bluetoothIcon.setImageResource(R.drawable.bluetooth);
		} else {
			bluetoothIcon.setImageResource(R.drawable.bluetooth_close);
		}
		// The airplane icon follows ModeManager.isObserverOn().
		if (modeManager.isObserverOn()) {
			airplaneIcon.setImageResource(R.drawable.airplane);
		} else {
			airplaneIcon.setImageResource(R.drawable.airplane_close);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.battery_status, container, false);
		wheelView = (WheelView) v.findViewById(R.id.battery_status_wheel);
		cleanButton = (Button) v.findViewById(R.id.clean);
		bottomLayout = (LinearLayout) v.findViewById(R.id.bottom_layout);
		wifiShortcut = (LinearLayout) v.findViewById(R.id.shortcut_linear_wifi);
		dataShortcut = (LinearLayout) v.findViewById(R.id.shortcut_linear_data);
		screenShortcut = (LinearLayout) v
				.findViewById(R.id.shortcut_linear_screen);
		volumeShortcut = (LinearLayout) v
				.findViewById(R.id.shortcut_linear_volume);
		vibrateShortcut = (LinearLayout) v
				.findViewById(R.id.shortcut_linear_vibrate);
		bluetoothShortcut = (LinearLayout) v
				.findViewById(R.id.shortcut_linear_bluetooth);
		gpsShortcut = (LinearLayout) v.findViewById(R.id.shortcut_linear_gps);
		airplaneShortcut = (LinearLayout) v
				.findViewById(R.id.shortcut_linear_airplane);
		wifiIcon = (ImageView) v.findViewById(R.id.shortcut_img_wifi);
		dataIcon = (ImageView) v.findViewById(R.id.shortcut_img_data);
		screenIcon = (ImageView) v.findViewById(R.id.shortcut_img_screen);
		volumeIcon = (ImageView) v.findViewById(R.id.shortcut_img_volume);
		vibrateIcon = (ImageView) v.findViewById(R.id.shortcut_img_vibrate);
		bluetoothIcon = (ImageView) v.findViewById(R.id.shortcut_img_bluetooth);
		gpsIcon = (ImageView) v.findViewById(R.id.shortcut_img_gps);
		airplaneIcon = (ImageView) v.findViewById(R.id.shortcut_img_airplane);
		cleanButton.setOnClickListener(this);
		wifiShortcut.setOnClickListener(this);
		dataShortcut.setOnClickListener(this);
		screenShortcut.setOnClickListener(this);
		volumeShortcut.setOnClickListener(this);
		vibrateShortcut.setOnClickListener(this);
		bluetoothShortcut.setOnClickListener(this);
		gpsShortcut.setOnClickListener(this);
		airplaneShortcut.setOnClickListener(this);
		wheelView.stop();
		this.context = getActivity();

		// Applies the same mapping as onResume, so the icons are already correct when the view is
		// first created.
		ModeManager modeManager = ModeManager.getInstance(getActivity(),
				ModeController.getInstance(getActivity()));
		if (modeManager.isWifi()) {
			wifiIcon.setImageResource(R.drawable.wifi);
		} else {
			wifiIcon.setImageResource(R.drawable.wifi_close);
		}
		if (modeManager.isMobileData()) {
			dataIcon.setImageResource(R.drawable.gprs);
		} else {
			dataIcon.setImageResource(R.drawable.gprs_close);
		}
		int brightness = modeManager.getBrightnessLevel();
		if (brightness == 0) {
			screenIcon.setImageResource(R.drawable.bright_l);
		} else if (brightness == 1) {
			screenIcon.setImageResource(R.drawable.bright_m);
		} else if (brightness == 2) {
			screenIcon.setImageResource(R.drawable.bright_h);
		} else if (brightness == 3) {
			screenIcon.setImageResource(R.drawable.bright_a);
		}
		if (modeManager.isRingtone()) {
			volumeIcon.setImageResource(R.drawable.ringtone_rocker);
		} else {
			volumeIcon.setImageResource(R.drawable.ringtone_slight);
		}
		if (modeManager.isRingerSilent()) {
			vibrateIcon.setImageResource(R.drawable.vibrate);
		} else {
			vibrateIcon.setImageResource(R.drawable.vibrate_close);
		}
		if (modeManager.isGpsEnabled()) {
			gpsIcon.setImageResource(R.drawable.gps);
		} else {
			gpsIcon.setImageResource(R.drawable.gps_close);
		}
		if (modeManager.isBluetooth()) {
			bluetoothIcon.setImageResource(R.drawable.bluetooth);
		} else {
			bluetoothIcon.setImageResource(R.drawable.bluetooth_close);
		}
		if (modeManager.isObserverOn()) {
			airplaneIcon.setImageResource(R.drawable.airplane);
		} else {
			airplaneIcon.setImageResource(R.drawable.airplane_close);
		}
		// Runs StatusTimerTask once per created view. The clean button starts another run after a
		// successful refresh.
		scheduleRefresh();
		return v;
	}

	/**
	 * Returns at once when the fragment is detached from an activity. Otherwise it plays only
	 * while the layout_animation preference is true, which is the default. The null checks cover
	 * calls made before onCreateView has set the views.
	 */
	public final void playLayoutAnimation() {
		if (getActivity() == null) {
			return;
		}
		if (PrefsUtil.getBoolean(getActivity(), "layout_animation", true)) {
			if (wheelView != null) {
				wheelView.startFill();
			}
			if (bottomInAnimation == null) {
				bottomInAnimation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.bottom_in);
			}
			if (bottomLayout != null) {
				bottomLayout.startAnimation(bottomInAnimation);
			}

		}
	}

	/**
	 * Uses the event's level both as wheel progress and as the label. For example, level 57 gives
	 * progress 57 and the text "57%".
	 */
	public static void updateBattery(BatteryEvent batteryevent) {
		if (wheelView != null) {
			wheelView.setProgress(batteryevent.level);
			wheelView.setText(batteryevent.level + "%");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clean measures the time gained by refreshing the remaining-time estimate and reports it.
		case R.id.clean:
			if (wheelView != null) {
				wheelView.startFill();
			}
			int level;
			RemainingTimeNotifier notifier;
			BatteryMonitor monitor = BatteryMonitor.getInstance(getActivity());
			// Read before the refresh so that the old and new estimates can be compared.
			int oldSecondsRemains = monitor.getRemainingTime();
			notifier = RemainingTimeNotifier.getInstance(getActivity());
			// When the notifier is not stale, the mode-switch notifier is shown instead and the
			// method returns, so no refresh or status task runs.
			if (!notifier.isStale()) {
				ModeSwitchNotifier.getInstance(getActivity()).show();
				return;
			}
			level = notifier.refresh();
			// Stays at 180 seconds unless refresh returns a positive level and both estimates are
			// positive. Example: old 3600 and new 3900 give 300; old 3900 and new 3600 give -300.
			int savedSeconds = 60 * 3; // 默认3分钟
			if (level > 0) {
				int newRemains = monitor.refreshRemainingTime();
				if (oldSecondsRemains > 0 && newRemains > 0) {
					savedSeconds = newRemains - oldSecondsRemains;
				}
			}
			notifier.showRemainingTime(level, savedSeconds);
			scheduleRefresh();
			break;
		// Reads the live state from WifiCommand, asks ModeManager for the opposite state and sets
		// the icon from that requested value. The mobile data, bluetooth and gps branches follow
		// the same pattern.
		case R.id.shortcut_linear_wifi:
			ModeManager modeManager = ModeManager.getInstance(context,
					ModeController.getInstance(context));
			boolean enabled = new WifiCommand(context).isEnabled();
			modeManager.setWifi(!enabled);
			wifiIcon.setImageResource(!enabled ? R.drawable.wifi
					: R.drawable.wifi_close);
			break;
		case R.id.shortcut_linear_data:
			modeManager = ModeManager.getInstance(context,
					ModeController.getInstance(context));
			enabled = new MobileDataCommand(context).isEnabled();
			modeManager.setMobileData(!enabled);
			dataIcon.setImageResource(!enabled ? R.drawable.gprs
					: R.drawable.gprs_close);
			break;
		// Cycles the brightness index. Below 2 goes to 4, 2 to 4 goes to 5, exactly 6 goes to 0,
		// and anything else (5, or above 6) goes to 6. Starting at 0, taps give 4, 5, 6, then 0.
		// The toast receives the new index.
		case R.id.shortcut_linear_screen:
			modeManager = ModeManager.getInstance(context,
					ModeController.getInstance(context));
			BrightnessCommand brightnessCommand = new BrightnessCommand(context);
			int brightnessindex = brightnessCommand.getBrightnessIndex();
			if (brightnessindex < 2) {
				brightnessindex = 4;
				brightnessCommand.setBrightnessIndex(4);
				WidgetToggles.showBrightnessToast(context, 4);
			} else if (brightnessindex <= 4) {
				brightnessindex = 5;
				brightnessCommand.setBrightnessIndex(5);
				WidgetToggles.showBrightnessToast(context, 5);
			} else if (brightnessindex == 6) {
				brightnessindex = 0;
				brightnessCommand.setBrightnessIndex(0);
				WidgetToggles.showBrightnessToast(context, 0);
			} else {
				brightnessindex = 6;
				brightnessCommand.setBrightnessIndex(6);
				WidgetToggles.showBrightnessToast(context, 6);
			}
			// An Activity context lets the window be changed directly. Otherwise
			// BrightnessActivity is started to apply the index, and NEW_TASK is needed to start an
			// activity from a non-Activity context.
			if (context instanceof Activity) {
				BrightnessCommand.applyToWindow(((Activity) context).getWindow(),
						brightnessindex);
			} else {
				Intent intent = new Intent(context, BrightnessActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("brightness_index", brightnessindex);
				context.startActivity(intent);
			}
			// Unlike the other branches, this icon is read back from ModeManager after the change.
			int brightness = modeManager.getBrightnessLevel();
			if (brightness == 0) {
				screenIcon.setImageResource(R.drawable.bright_l);
			} else if (brightness == 1) {
				screenIcon.setImageResource(R.drawable.bright_m);
			} else if (brightness == 2) {
				screenIcon.setImageResource(R.drawable.bright_h);
			} else if (brightness == 3) {
				screenIcon.setImageResource(R.drawable.bright_a);
			}
			break;
		// Uses the ring stream volume as the current state. Above 0 requests setVolume(false) and
		// the slight icon; 0 requests setVolume(true) and the rocker icon.
		case R.id.shortcut_linear_volume:
			modeManager = ModeManager.getInstance(context,
					ModeController.getInstance(context));
			AudioManager manager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			int volume = manager.getStreamVolume(AudioManager.STREAM_RING);
			if (volume > 0) {
				modeManager.setVolume(false);
			} else {
				modeManager.setVolume(true);
			}
			volumeIcon
					.setImageResource(volume > 0 ? R.drawable.ringtone_slight
							: R.drawable.ringtone_rocker);
			break;
		case R.id.shortcut_linear_vibrate:
			modeManager = ModeManager.getInstance(context,
					ModeController.getInstance(context));
			VibrateCommand vibrateCmd = new VibrateCommand(context);
			// A state code of 5 counts as vibrate on, and the tap requests the opposite state.
			enabled = vibrateCmd.getStateCode() != 5;
			modeManager.setRingerMode(enabled);
			vibrateIcon.setImageResource(enabled ? R.drawable.vibrate
					: R.drawable.vibrate_close);
			break;
		case R.id.shortcut_linear_bluetooth:
			modeManager = ModeManager.getInstance(context,
					ModeController.getInstance(context));
			BluetoothCommand bluetoothCmd = new BluetoothCommand(context);
			enabled = bluetoothCmd.isEnabled();
			modeManager.setBluetooth(!enabled);
			bluetoothIcon.setImageResource(!enabled ? R.drawable.bluetooth
					: R.drawable.bluetooth_close);
			break;
		// Bypasses ModeManager and calls AirplaneCommand directly. opened is the requested state:
		// true passes 0 to setState, false passes 1, and the icon follows opened.
		case R.id.shortcut_linear_airplane:
			AirplaneCommand airplaneCommand = new AirplaneCommand(context);
			boolean opened = !airplaneCommand.isEnabled();
			if (opened) {
				airplaneCommand.setState(0);
			} else {
				airplaneCommand.setState(1);
			}
			airplaneIcon.setImageResource(opened ? R.drawable.airplane
					: R.drawable.airplane_close);

			break;
		case R.id.shortcut_linear_gps:
			modeManager = ModeManager.getInstance(context,
					ModeController.getInstance(context));
			GpsCommand gpsCommand = new GpsCommand(context);
			enabled = gpsCommand.isEnabled();
			modeManager.setGps(!enabled);
			gpsIcon.setImageResource(!enabled ? R.drawable.gps
					: R.drawable.gps_close);
			break;
		}

	}

	// 定时刷新手机状态
	private void scheduleRefresh() {
		// A new thread is started on every call; it runs the task once with no delay and then
		// ends.
		TimerTask task = new StatusTimerTask(this);
		// TimerTask implements Runnable, so here it is only the thread's body and no Timer
		// schedules it.
		new Thread(task).start();
	}
}
