/*
 * Edits a BaseMode passed in the "mode" extra. init fills the name field, the two selectors and
 * the six switches from it. OK copies every field back, saves the mode, updates the ModeCount
 * preference and returns RESULT_OK. Cancel finishes with no result set, and the delete button only
 * clears the name field.
 */
package home.solo.plugin.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import home.solo.plugin.batterysaver.mode.BaseMode;
import home.solo.plugin.batterysaver.mode.ModePrefs;
import home.solo.plugin.batterysaver.view.SelectLayout;
import home.solo.plugin.batterysaver.view.SwitchLayout;

public class CustomModeActivity extends Activity implements OnClickListener {
	private EditText mTitleEdt;
	private Button mDeleteBtn;
	private Button mOKBtn;
	private Button mCancelBtn;
	private SelectLayout mBrightnessLayout;
	private SelectLayout mScreenTimeoutLayout;
	private SwitchLayout mDataLayout, mWifiLayout, mBluetoothLayout,
			mSyncLayout, mRingtonLayout, mVibrateLayout;
	private BaseMode mMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_mode_custom);
		init();

	}

	private void init() {
		// Without a mode the activity finishes before any view is looked up or given a listener,
		// so onClick never runs with a null mMode.
		mMode = getIntent().getParcelableExtra("mode");
		if (mMode == null) {
			finish();
			return;
		}

		mTitleEdt = (EditText) findViewById(R.id.add_mode_value);
		mDeleteBtn = (Button) findViewById(R.id.mode_delete);
		// In onClick, button1 acts as cancel and button3 as OK.
		mCancelBtn = (Button) findViewById(android.R.id.button1);
		mOKBtn = (Button) findViewById(android.R.id.button3);
		mBrightnessLayout = (SelectLayout) findViewById(R.id.select_layout_brightness);
		mScreenTimeoutLayout = (SelectLayout) findViewById(R.id.select_layout_screentimeout);
		mDataLayout = (SwitchLayout) findViewById(R.id.mobiledata_switchbtn);
		mWifiLayout = (SwitchLayout) findViewById(R.id.wifi_switchbtn);
		mBluetoothLayout = (SwitchLayout) findViewById(R.id.bluetooth_switchbtn);
		mSyncLayout = (SwitchLayout) findViewById(R.id.autosync_switchbtn);
		mRingtonLayout = (SwitchLayout) findViewById(R.id.rington_switchbtn);
		mVibrateLayout = (SwitchLayout) findViewById(R.id.vibrator_switchbtn);

		mTitleEdt.setText(mMode.getName());
		mDeleteBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mOKBtn.setOnClickListener(this);

		mBrightnessLayout.setValue(mMode.getBrightness());
		mScreenTimeoutLayout.setValue(mMode.getScreenTimeout());
		mBluetoothLayout.setChecked(true);

		mDataLayout.setChecked(mMode.isMobileData());
		mWifiLayout.setChecked(mMode.isWifi());
		mBluetoothLayout.setChecked(mMode.isBluetooth());
		mSyncLayout.setChecked(mMode.isAutoSync());
		mRingtonLayout.setChecked(mMode.isRingtone());
		mVibrateLayout.setChecked(mMode.isVibrate());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.button1:
			finish();
			break;
		case android.R.id.button3:
			Intent intent = new Intent();
			mMode.setName(mTitleEdt.getText().toString());
			mMode.setBrightness(mBrightnessLayout.getValue());
			mMode.setScreenTimeout(mScreenTimeoutLayout.getValue());
			mMode.setMobileData(mDataLayout.isChecked());
			mMode.setWifi(mWifiLayout.isChecked());
			mMode.setBluetooth(mBluetoothLayout.isChecked());
			mMode.setAutoSync(mSyncLayout.isChecked());
			mMode.setRingtone(mRingtonLayout.isChecked());
			mMode.setVibrate(mVibrateLayout.isChecked());
			mMode.save(this);
			// ModeCount defaults to 3. It is set to the mode's id plus one when the mode is new or
			// its id equals the count minus one; for example, a new mode with id 3 raises the
			// count to 4. The mode is saved before the count is written.
			if (mMode.isNewMode()
					|| mMode.getID() == ModePrefs.getIntPref(this,
							"ModeCount", 3) - 1) {
				ModePrefs.putIntPref(this, "ModeCount", mMode.getID() + 1);
			}
			// The result intent carries no extras, so the caller learns only that a change was
			// saved.
			this.setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.mode_delete:
			mTitleEdt.setText("");
			break;
		default:
			break;
		}
	}
}
