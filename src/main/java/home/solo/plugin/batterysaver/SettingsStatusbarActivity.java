/*
 * Settings screen for the status bar icon, with a switch that shows or hides the icon and five
 * style rows, one marked as selected. The switch starts from the "show_statusbar_icon" preference,
 * defaulting to on, and the marked row comes from PrefsUtil.getIconStyle. Tapping a row saves its
 * number from 1 to 5, redraws the markers and asks PowerNotifier to refresh the notification.
 */
package home.solo.plugin.batterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.solo.plugin.batterysaver.battery.PowerNotifier;
import home.solo.plugin.batterysaver.battery.PrefsUtil;
import home.solo.plugin.batterysaver.view.SwitchLayout;

public class SettingsStatusbarActivity extends Activity implements View.OnClickListener {
	
	private View titleBack;
	private TextView titleText;
	private SwitchLayout iconSwitch;
	/**
	 * Row n, from 1 to 5, stands for icon style n; the matching statusIcon n shows whether that
	 * style is current.
	 */
	private LinearLayout styleLayout1, styleLayout2, styleLayout3, styleLayout4, styleLayout5;
	private ImageView statusIcon1, statusIcon2, statusIcon3, statusIcon4, statusIcon5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_status_bar);
		titleText = (TextView) findViewById(R.id.custom_title_txt);
		titleBack = findViewById(R.id.title_back);
		iconSwitch = (SwitchLayout) findViewById(R.id.statusbar_icon_switch);
		styleLayout1 = (LinearLayout) findViewById(R.id.statusbar_icon_style1);
		styleLayout2 = (LinearLayout) findViewById(R.id.statusbar_icon_style2);
		styleLayout3 = (LinearLayout) findViewById(R.id.statusbar_icon_style3);
		styleLayout4 = (LinearLayout) findViewById(R.id.statusbar_icon_style4);
		styleLayout5 = (LinearLayout) findViewById(R.id.statusbar_icon_style5);
		statusIcon1 = (ImageView) findViewById(R.id.statusbar_icon_status1);
		statusIcon2 = (ImageView) findViewById(R.id.statusbar_icon_status2);
		statusIcon3 = (ImageView) findViewById(R.id.statusbar_icon_status3);
		statusIcon4 = (ImageView) findViewById(R.id.statusbar_icon_status4);
		statusIcon5 = (ImageView) findViewById(R.id.statusbar_icon_status5);
		titleText.setText(R.string.status_bar);
		titleBack.setVisibility(View.VISIBLE);
		iconSwitch.setChecked(PrefsUtil.getBoolean(this, "show_statusbar_icon", true));
		styleLayout1.setOnClickListener(this);
		styleLayout2.setOnClickListener(this);
		styleLayout3.setOnClickListener(this);
		styleLayout4.setOnClickListener(this);
		styleLayout5.setOnClickListener(this);
		titleBack.setOnClickListener(new FinishClickListener(this));
		iconSwitch.setSwitchListener(new StatusBarIconSwitchListener(this));
		// Markers are drawn last, after every view is found, so the screen first appears with the
		// saved style already marked.
		updateStyleSelection();
	}
	
	private void updateStyleSelection()
	{
		// Every marker is reset first, so after a change from style 2 to style 4 only row 4 stays
		// marked.
		statusIcon1.setImageResource(R.drawable.dot_normal);
		statusIcon2.setImageResource(R.drawable.dot_normal);
		statusIcon3.setImageResource(R.drawable.dot_normal);
		statusIcon4.setImageResource(R.drawable.dot_normal);
		statusIcon5.setImageResource(R.drawable.dot_normal);
		int iconStyle = PrefsUtil.getIconStyle(this);
		// A stored style outside 1 to 5 matches no branch and leaves all five rows unmarked.
		if(iconStyle == 1)
		{
			statusIcon1.setImageResource(R.drawable.dot_selected);
		}
		else if(iconStyle == 2)
		{
			statusIcon2.setImageResource(R.drawable.dot_selected);
		}
		else if(iconStyle == 3)
		{
			statusIcon3.setImageResource(R.drawable.dot_selected);
		}
		else if(iconStyle == 4)
		{
			statusIcon4.setImageResource(R.drawable.dot_selected);
		}
		else if(iconStyle == 5)
		{
			statusIcon5.setImageResource(R.drawable.dot_selected);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.statusbar_icon_style1:
			// The style is saved before the redraw because updateStyleSelection reads it back
			// through getIconStyle.
			PrefsUtil.setIconStyle(this, 1);
			updateStyleSelection();
			PowerNotifier.updateNotification(this);
			break;
		case R.id.statusbar_icon_style2:
			PrefsUtil.setIconStyle(this, 2);
			updateStyleSelection();
			PowerNotifier.updateNotification(this);
			break;
		case R.id.statusbar_icon_style3:
			PrefsUtil.setIconStyle(this, 3);
			PowerNotifier.updateNotification(this);
			updateStyleSelection();
			break;
		case R.id.statusbar_icon_style4:
			PrefsUtil.setIconStyle(this, 4);
			PowerNotifier.updateNotification(this);
			updateStyleSelection();
			break;
		case R.id.statusbar_icon_style5:
			PrefsUtil.setIconStyle(this, 5);
			updateStyleSelection();
			PowerNotifier.updateNotification(this);
			break;
		default:
			break;
		}		
	}

}
