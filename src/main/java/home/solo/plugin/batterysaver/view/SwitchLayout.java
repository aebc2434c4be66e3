/*
 * Wraps a SwitchView in a clickable row with a title and summary, and keeps a checked field in
 * step with the switch. Clicking the row flips the switch, and the switch reports back through
 * onCheckedChanged. Child views are looked up in onFinishInflate. The one-argument constructor
 * calls it itself, and after XML inflation the framework calls it.
 */
package home.solo.plugin.batterysaver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.StyleableIds;

public class SwitchLayout extends LinearLayout implements View.OnClickListener, Checkable, CompoundButton.OnCheckedChangeListener {

	private String title, summary;
	private SwitchView switchView;
	private TextView titleView, summaryView;
	private LinearLayout container;
	private boolean checked;

	public SwitchLayout(Context context) {
		super(context);
		inflate(getContext(), R.layout.switch_layout, this);
		// This constructor has no attributes, so title and summary are still null when the texts
		// are set.
		onFinishInflate();
	}

	public SwitchLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		TypedArray ta = context.obtainStyledAttributes(attributeSet, StyleableIds.toggleAttrs);
		title = ta.getString(0);
		summary = ta.getString(1);
		ta.recycle();
		inflate(getContext(), R.layout.switch_layout, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		container = (LinearLayout) findViewById(R.id.switch_layout);
		titleView = (TextView) findViewById(R.id.switch_layout_title);
		summaryView = (TextView) findViewById(R.id.switch_layout_summary);
		switchView = (SwitchView) findViewById(R.id.s_switchview);
		titleView.setText(title);
		summaryView.setText(summary);
		switchView.setChecked(checked);
		container.setOnClickListener(this);
		switchView.setOnCheckedChangeListener(this);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// switchView is only assigned in onFinishInflate, so this must not be called before
		// inflation has finished.
		switchView.setChecked(this.checked);
	}

	@Override
	public void toggle() {
		// Toggling goes through the same path as a row click.
		onClick(this);
	}

	@Override
	public void onClick(View view) {
		// Flips from the switch's own state, which stays current even after setSwitchListener.
		checked = !switchView.isChecked();
		switchView.setChecked(checked);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
		// Keeps checked in step when the switch itself changes state.
		checked = state;
	}

	/**
	 * Replaces this layout as the switch listener, so checked no longer follows switch changes
	 * until the next click, which reads the switch again.
	 */
	public final void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
		switchView.setOnCheckedChangeListener(listener);
	}

}
