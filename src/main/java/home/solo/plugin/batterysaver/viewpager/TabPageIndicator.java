/*
 * Builds one tab per adapter page: a TextView with the page title and, above it, the icon the
 * adapter supplies. The adapter must implement PagerTabProvider. setViewPager takes the pager's
 * single page listener slot, so code that also wants page events registers here and gets each
 * event forwarded. A tapped tab moves the pager to its own index. The resulting onPageSelected
 * marks that tab selected before passing the event on.
 */
package home.solo.plugin.batterysaver.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per pager page with its title and icon; it follows the pager, selects the
 * page of a tapped tab and passes every page event on to its own listener.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Because this view now holds the pager's only listener slot, other listeners must go
		// through setOnPageChangeListener on this class.
		pager.setOnPageChangeListener(this);
		// Clears tabs from an earlier call, so calling setViewPager again rebuilds the row rather
		// than appending to it.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			// The cast throws ClassCastException if the adapter does not implement
			// PagerTabProvider; the icon goes in the top slot, above the title.
			tab.setCompoundDrawablesWithIntrinsicBounds(0, ((PagerTabProvider) adapter).getPageIconResId(i), 0, 0);
			tab.setOnClickListener(this);
			// Zero width with weight 1 makes every tab share the row's width equally.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Marks the pager's current page right away instead of waiting for a page event.
		selectTab(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// A position outside the tab range leaves every tab unselected.
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onClick(View tab) {
		// A tab's child index is its page index, because setViewPager adds tabs in page order and
		// adds nothing else.
		viewPager.setCurrentItem(indexOfChild(tab));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tab state is updated before the forwarded listener runs.
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

}
