/*
 * Draws a horizontally centred row of circles, one for each page of the attached pager's adapter.
 * The circle for the current page is filled and the others are outlined, all in the same grey.
 * setViewPager registers the view as the pager's page listener, reads the starting page and
 * redraws. After that, only onPageSelected changes currentPage, so scrolling between pages does
 * not move the fill. setViewPager must be called before the first draw, because onDraw reads the
 * pager's adapter.
 */
package home.solo.plugin.batterysaver.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per pager page, with the current page's dot filled; follows the pager.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final float radius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels converted to screen pixels; at density 2 the radius is 8
		// px.
		radius = 4 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(0xff888888);
		strokePaint.setColor(0xff888888);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// ViewPager keeps one listener through this setter, so this replaces any listener set
		// earlier on the pager.
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewPager.getAdapter().getCount();
		// The dots are centred, each in a cell four radii wide.
		float left = (getWidth() - count * 4 * radius) / 2 + 2 * radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * 4 * radius, y, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
