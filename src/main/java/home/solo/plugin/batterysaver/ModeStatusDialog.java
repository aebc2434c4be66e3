/*
 * Shows a read-only summary of one battery mode's settings in a dialog and lets the user apply or
 * edit that mode. onCreate fills the labels from the mode. onClick then either dismisses the
 * dialog, applies the mode and marks it selected in the owning BatteryModeFragment's list, or
 * hands the mode to CustomModeActivity for editing. The dialog reads and changes the fragment's
 * modes list and adapter directly, so both must exist when Apply is pressed.
 */
package home.solo.plugin.batterysaver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import home.solo.plugin.batterysaver.callback.Callback;
import home.solo.plugin.batterysaver.mode.BaseMode;
import home.solo.plugin.batterysaver.mode.ModePrefs;

final class ModeStatusDialog extends Dialog implements View.OnClickListener
{

	/**
	 * The context supplies the dialog and the on/off strings, while the fragment supplies the
	 * setting arrays and the mode list; the CustomDialog style sets the window look.
	 */
	public ModeStatusDialog(final BatteryModeFragment fragment, final Context context, final BaseMode baseMode)
	{
		super(context, R.style.CustomDialog);
		this.fragment = fragment;
		this.context = context;
		this.mode = baseMode;
	}

	@Override
	protected final void onCreate(final Bundle bundle)
	{

		super.onCreate(bundle);
		setContentView(R.layout.mode_status_dialog);
		this.titleText = (TextView) findViewById(R.id.title_default_text);
		this.editView = (ImageView) findViewById(R.id.mode_edit);
		// Here button1 is cancel and button3 is apply; onClick dispatches on these same ids, so
		// the layout must use them for those buttons.
		this.cancelButton = (Button) findViewById(android.R.id.button1);
		this.applyButton = (Button) findViewById(android.R.id.button3);
		this.brightnessText = (TextView) findViewById(R.id.status_brightness);
		this.screenTimeoutText = (TextView) findViewById(R.id.status_screen_timeout);
		this.wifiText = (TextView) findViewById(R.id.status_wifi);
		this.mobileDataText = (TextView) findViewById(R.id.status_mobile);
		this.ringtoneText = (TextView) findViewById(R.id.status_ringtone);
		this.vibrateText = (TextView) findViewById(R.id.status_vibrate);
		this.bluetoothText = (TextView) findViewById(R.id.status_bluetooth);
		this.autoSyncText = (TextView) findViewById(R.id.status_autosync);

		this.titleText.setText(this.mode.getName());

		// Show the entry whose value matches the mode's setting, or the first one if none matches
		int brightness = this.mode.getBrightness();
		// Brightness entries and values are parallel arrays: value i is shown as entry i, so
		// entries must be at least as long as values. Example: if the mode's brightness equals
		// values[2], entries[2] is shown.
		String[] brightnessEntries = this.fragment.getActivity().getResources().getStringArray(R.array.brightness_entries);
		int[] brightnessValues = this.fragment.getActivity().getResources().getIntArray(R.array.brightness_values);
		int index = 0;
		for (int i = 0; i < brightnessValues.length; i++)
		{
			if (brightness == brightnessValues[i])
			{
				index = i;
				break;
			}
		}
		this.brightnessText.setText(brightnessEntries[index]);

		int screenTimeout = this.mode.getScreenTimeout();
		String[] timeoutEntries = this.fragment.getActivity().getResources().getStringArray(R.array.screen_timeout_entries);
		final int[] timeoutValues = this.fragment.getActivity().getResources().getIntArray(R.array.screen_timeout_values);
		// The index is reset to 0 so that a missing timeout shows the first entry instead of
		// keeping the brightness match.
		index = 0;
		for (int i = 0; i < timeoutValues.length; i++)
		{
			if (screenTimeout == timeoutValues[i])
			{
				index = i;
				break;
			}
		}
		this.screenTimeoutText.setText(timeoutEntries[index]);

		// Each on/off setting below shows the on or off string, with the item_content style when
		// on and the ModeItemDisableText style when off.
		final String off = this.context.getString(R.string.off);
		final String on = this.context.getString(R.string.on);
		if (this.mode.isWifi())
		{
			this.wifiText.setText(on);
			this.wifiText.setTextAppearance(this.context, R.style.item_content);
		}
		else
		{
			this.wifiText.setText(off);
			this.wifiText.setTextAppearance(this.context, R.style.ModeItemDisableText);
		}

		if (this.mode.isMobileData())
		{
			this.mobileDataText.setText(on);
			this.mobileDataText.setTextAppearance(this.context, R.style.item_content);
		}
		else
		{
			this.mobileDataText.setText(off);
			this.mobileDataText.setTextAppearance(this.context, R.style.ModeItemDisableText);
		}

		if (this.mode.isRingtone())
		{
			this.ringtoneText.setText(on);
			this.ringtoneText.setTextAppearance(this.context, R.style.item_content);
		}
		else
		{
			this.ringtoneText.setText(off);
			this.ringtoneText.setTextAppearance(this.context, R.style.ModeItemDisableText);
		}

		if (this.mode.isVibrate())
		{
			this.vibrateText.setText(on);
			this.vibrateText.setTextAppearance(this.context, R.style.item_content);
		}
		else
		{
			this.vibrateText.setText(off);
			this.vibrateText.setTextAppearance(this.context, R.style.ModeItemDisableText);
		}

		if (this.mode.isBluetooth())
		{
			this.bluetoothText.setText(on);
			this.bluetoothText.setTextAppearance(this.context, R.style.item_content);
		}
		else
		{
			this.bluetoothText.setText(off);
			this.bluetoothText.setTextAppearance(this.context, R.style.ModeItemDisableText);
		}

		if (this.mode.isAutoSync())
		{
			this.autoSyncText.setText(on);
			this.autoSyncText.setTextAppearance(this.context, R.style.item_content);
		}
		else
		{
			this.autoSyncText.setText(off);
			this.autoSyncText.setTextAppearance(this.context, R.style.ModeItemDisableText);
		}

		// Built-in modes cannot be edited
		if (this.mode.getID() < 3)
		{
			// The edit icon takes no space; its listener is still attached below.
			this.editView.setVisibility(View.GONE);
		}
		this.editView.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.applyButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View view)
	{

		switch (view.getId())
		{
			case android.R.id.button1:
				this.dismiss();
			break;
			// Applying runs the optional callback first, then the mode's own applyMode, then
			// clears every listed mode's selected flag so that no other mode stays selected once
			// this one is marked.
			case android.R.id.button3:
				if (this.modeCallback != null)
					this.modeCallback.onChanged();
				this.mode.applyMode(this.context);
				for (int i = 0; i < this.fragment.modes.size(); ++i)
				{
					this.fragment.modes.get(i).setSelected(false);
				}
				this.mode.setSelected(true);
				// The adapter redraw picks up the new selection. The id is then saved as
				// "CurrentMode", so the choice outlives this dialog.
				this.fragment.adapter.notifyDataSetChanged();
				ModePrefs.putIntPref(this.context, "CurrentMode", this.mode.getID());
				this.dismiss();
			break;
			case R.id.mode_edit:
				// Editing sends the mode as an extra and starts the editor from the fragment with
				// request code 0, so the result arrives in the fragment rather than in this
				// dialog, which closes at once.
				final Intent intent = new Intent(this.context, CustomModeActivity.class);
				intent.putExtra("mode", this.mode);
				this.fragment.startActivityForResult(intent, 0);
				this.dismiss();
			break;
		}
	}

	private ImageView      editView;
	private Button         cancelButton;
	private Button         applyButton;
	private TextView       titleText;
	private TextView       brightnessText;
	private TextView       screenTimeoutText;
	private TextView       wifiText;
	private TextView       mobileDataText;
	private TextView       ringtoneText;
	private TextView       vibrateText;
	private TextView       bluetoothText;
	private TextView       autoSyncText;
	private BaseMode       mode;
	/**
	 * Only read in onClick, where it is skipped when null.
	 */
	private Callback       modeCallback;
	private Context        context;
	final BatteryModeFragment fragment;
}
