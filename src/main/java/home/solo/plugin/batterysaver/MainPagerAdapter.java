/*
 * Supplies the main screen's pager with its pages, titles and icons, all read from arrays and the
 * fragment list held by MainActivity. Each method picks between the full tab arrays and the arrays
 * without the usage tab using the same platform version test, so count, titles and icons stay in
 * step.
 */
package home.solo.plugin.batterysaver;

import android.os.Build;
import android.support.v4.app.Fragment;

import home.solo.plugin.batterysaver.viewpager.PagerTabProvider;
import home.solo.plugin.batterysaver.widget.AppUtils;

final class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements PagerTabProvider
{

	public MainPagerAdapter(final MainActivity activity, final android.support.v4.app.FragmentManager supportfragmentmanager)
	{
		super(supportfragmentmanager);
		this.activity = activity;
	}

	@Override
	public final Fragment getItem(final int i)
	{
		// Positions map straight onto the activity's fragment list, so that list must hold at
		// least getCount() fragments in tab order.
		return this.activity.fragments.get(i);
	}

	@Override
	public final CharSequence getPageTitle(final int i)
	{

		CharSequence charsequence;
		// Below KitKat the full tab set is used; from KitKat on, the set without the usage tab.
		if (AppUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT)
			charsequence = this.activity.getString(this.activity.tabTitles[i % this.activity.tabTitles.length]).toUpperCase();
		else
			charsequence = this.activity.getString(this.activity.tabTitlesNoUsage[i % this.activity.tabTitlesNoUsage.length]).toUpperCase();
		return charsequence;

	}

	@Override
	public final int getPageIconResId(int i) {
		if (AppUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT)
			return this.activity.tabIcons[i];
		else
			return this.activity.tabIconsNoUsage[i];
		
	}

	@Override
	public final int getCount()
	{

		if (AppUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT)
			return this.activity.tabTitles.length;
		else
			return this.activity.tabTitlesNoUsage.length;
	}

	final MainActivity activity;
}
