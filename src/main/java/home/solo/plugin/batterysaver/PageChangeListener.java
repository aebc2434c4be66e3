/*
 * Replays the status page's layout animation when page 0 is selected and the charge page's when
 * page 1 is selected, checking each fragment's type first; other pages and scroll events do
 * nothing.
 */
package home.solo.plugin.batterysaver;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener
{

	PageChangeListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(final int i)
	{
	}

	@Override
	public final void onPageScrolled(final int i, final float percent, final int pixels)
	{
	}

	@Override
	public final void onPageSelected(final int i)
	{

		if (i == 0 && this.activity.fragments.get(i) instanceof BatteryStatusFragment)
		{
			((BatteryStatusFragment) this.activity.fragments.get(i)).playLayoutAnimation();
		}
		else if (i == 1 && this.activity.fragments.get(i) instanceof BatteryChargeFragment)
		{
			((BatteryChargeFragment) this.activity.fragments.get(i)).playLayoutAnimation();
		}
	}

	final MainActivity activity;
}
