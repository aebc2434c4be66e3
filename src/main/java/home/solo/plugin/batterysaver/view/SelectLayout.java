/*
 * Builds a settings row whose shown entry and stored int value come from two resource arrays
 * matched by position, defaulting to the screen-timeout arrays. The constructor inflates the row,
 * fills in its texts and prepares a single reusable SelectDialog. setValue maps a value to its
 * index, and getValue maps the index back to a value.
 */
package home.solo.plugin.batterysaver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.StyleableIds;

/**
 * A clickable row showing a title, summary and the current entry; tapping opens a SelectDialog to
 * pick from parallel entry and value arrays.
 */
public class SelectLayout extends LinearLayout implements View.OnClickListener {

	private LinearLayout container;
	private TextView titleView, summaryView;
	TextView valueView;
	private SelectDialog dialog;
	private String title, summary;
	/**
	 * Must stay inside both arrays, or the entry and value lookups throw; it is package-private,
	 * so classes in this package can change it.
	 */
	int selectedIndex;
	private int entriesResId, valuesResId;

	public SelectLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		TypedArray ta = context.obtainStyledAttributes(attributeSet, StyleableIds.selectLayoutAttrs);
		title = ta.getString(0);
		summary = ta.getString(1);
		selectedIndex = ta.getInt(2, 0);
		entriesResId = ta.getResourceId(3, R.array.screen_timeout_entries);
		valuesResId = ta.getResourceId(4, R.array.screen_timeout_values);
		ta.recycle();
		inflate(getContext(), R.layout.select_layout, this);
		container = (LinearLayout) findViewById(R.id.select_layout);
		titleView = (TextView) findViewById(R.id.select_layout_title);
		summaryView = (TextView) findViewById(R.id.select_layout_summary);
		valueView = (TextView) findViewById(R.id.select_layout_value);

		String[] entries = getResources().getStringArray(entriesResId);

		titleView.setText(title);
		summaryView.setText(summary);

		container.setOnClickListener(this);
		// The initial index attribute defaults to 0 and is not range-checked against the entries.
		valueView.setText(entries[selectedIndex]);

		dialog = new SelectDialog(context);
		dialog.setTitleText(title);
		dialog.setItems(entries, new SelectClickListener(this, entries));
	}

	public final void setValue(int value) {
		int[] values = getResources().getIntArray(valuesResId);
		// falls back to the first entry when the value is not listed
		int index = 0;
		// The first match wins: with values {15000, 30000}, setValue(30000) gives index 1 and an
		// unlisted 45000 gives 0.
		for (int i = 0; i < values.length; i++) {
			if (value == values[i]) {
				index = i;
				break;
			}
		}
		selectedIndex = index;
		String[] entries = getResources().getStringArray(entriesResId);
		valueView.setText(entries[selectedIndex]);

	}

	public final int getValue() {
		int[] values = getResources().getIntArray(valuesResId);
		return values[selectedIndex];
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_layout:
			// The dialog made in the constructor is reused, and the current index is passed to it
			// each time it opens.
			dialog.show();
			dialog.setSelectedIndex(selectedIndex);
			break;
		}
	}

}
