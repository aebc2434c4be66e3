package home.solo.plugin.batterysaver.viewpager;

/**
 * Implemented by a pager adapter that gives each page a tab icon for TabPageIndicator.
 */
public interface PagerTabProvider {

	/**
	 * This is a drawable resource shown above the tab's title. 0 shows no icon.
	 */
	int getPageIconResId(int position);

}
