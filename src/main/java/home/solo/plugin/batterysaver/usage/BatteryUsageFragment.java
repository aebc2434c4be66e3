/*
 * Inflates the battery_usage layout and makes this fragment the click listener of its usage
 * button, which opens the system power usage summary.
 */
package home.solo.plugin.batterysaver.usage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import home.solo.plugin.batterysaver.BaseFragment;
import home.solo.plugin.batterysaver.R;

/**
 * The Usage tab: a button that opens the platform's power usage summary.
 */
public class BatteryUsageFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.battery_usage, container, false);
		view.findViewById(R.id.usage_button).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// The intent names no component, so the system chooses which screen handles it.
		startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
	}

}
