/*
 * Tips screen that builds one page view per tip from three parallel resource arrays and pages
 * through them with a ViewPager and a circle indicator. All pages are inflated up front into
 * tipPages, which TipsPagerAdapter reads directly for its count and its views.
 */
package home.solo.plugin.batterysaver;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import home.solo.plugin.batterysaver.viewpager.CirclePageIndicator;

import java.util.ArrayList;

public class TipsActivity extends Activity {
	
	private View titleBack;
	private TextView titleText;
	private ViewPager tipsPager;
	private CirclePageIndicator tipsIndicator;
	/**
	 * Package-visible so TipsPagerAdapter can read it; it must be filled before the adapter is set
	 * on the pager.
	 */
	ArrayList<View> tipPages;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_layout);
		titleText = (TextView) findViewById(R.id.custom_title_txt);
		titleBack = findViewById(R.id.title_back);
		tipsPager = (ViewPager) findViewById(R.id.tips_viewpager);
		tipsIndicator = (CirclePageIndicator) findViewById(R.id.tips_indicator);
		titleBack.setVisibility(View.VISIBLE);
		titleText.setText(R.string.setting_tips);
		titleBack.setOnClickListener(new TipsCloseListener(this));
		String[] tipsTitle = getResources().getStringArray(R.array.tips_title);
		String[] tipsDesc = getResources().getStringArray(R.array.tips_desc);
		TypedArray tipsImageId = getResources().obtainTypedArray(R.array.tips_image);
		int[] tipsImage = new int[tipsImageId.length()];
		for(int i = 0; i < tipsImageId.length(); i++)
		{
			// An entry without a resource yields -1 instead of an id.
			tipsImage[i] = tipsImageId.getResourceId(i, -1);
		}
		// Recycled once the ids are copied out, since a TypedArray must not be used after recycle.
		tipsImageId.recycle();
		tipPages = new ArrayList<View>();
		// The title array sets the page count, so the description and image arrays need at least
		// as many entries; 5 titles with 4 descriptions would throw at index 4.
		for(int i = 0; i < tipsTitle.length; i++)
		{
			View pageView = LayoutInflater.from(this).inflate(R.layout.tips_item, null);
			TextView tipTitle = (TextView) pageView.findViewById(R.id.tip_title);
			TextView tipDesc = (TextView) pageView.findViewById(R.id.tip_desc);
			ImageView tipImage = (ImageView) pageView.findViewById(R.id.tip_image);
			tipTitle.setText(tipsTitle[i]);
			tipDesc.setText(tipsDesc[i]);
			tipImage.setImageDrawable(getResources().getDrawable(tipsImage[i]));
			tipPages.add(pageView);
		}
		TipsPagerAdapter adapter = new TipsPagerAdapter(this);
		tipsPager.setAdapter(adapter);
		tipsIndicator.setViewPager(tipsPager);
	}
}
