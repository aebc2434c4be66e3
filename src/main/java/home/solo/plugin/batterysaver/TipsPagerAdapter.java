/*
 * Pager adapter that serves the views prebuilt in TipsActivity.tipPages, adding a page's view to
 * the container when it is shown and removing it when it is destroyed.
 */
package home.solo.plugin.batterysaver;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class TipsPagerAdapter extends PagerAdapter {
	
	TipsPagerAdapter(TipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.tipPages.size();
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public final int getItemPosition(Object object) {
		// Keeps the base PagerAdapter answer, POSITION_UNCHANGED, so pages are not moved after a
		// data change.
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.tipPages.get(position), 0);
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return activity.tipPages.get(position);
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.tipPages.get(position));
	}
	
	
	final TipsActivity activity;
}
