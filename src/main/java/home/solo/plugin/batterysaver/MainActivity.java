/*
 * Main tabbed screen. onCreate builds the fragment list, gives it to a MainPagerAdapter on the
 * ViewPager, and ties a TabPageIndicator to that pager with a PageChangeListener. The usage
 * fragment is added only on platforms older than KitKat, so the list holds five or four fragments,
 * matching the full or NoUsage title and icon arrays. After the tabs are set up, it copies the
 * bundled share picture to storage once and shows the what's-new dialog with its stylesheet.
 */
package home.solo.plugin.batterysaver;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import home.solo.plugin.batterysaver.battery.PrefsUtil;
import home.solo.plugin.batterysaver.usage.BatteryUsageFragment;
import home.solo.plugin.batterysaver.view.WhatsNewDialog;
import home.solo.plugin.batterysaver.viewpager.TabPageIndicator;
import home.solo.plugin.batterysaver.widget.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity 
{
	List<Fragment> fragments;
	final int[] tabTitles = {
            R.string.status,
            R.string.charge,
            R.string.mode,
            R.string.usage,
            R.string.settings};
	/**
	 * These four entries match the list built on KitKat and later, where no usage fragment exists.
	 */
	final int[] tabTitlesNoUsage = {
            R.string.status,
            R.string.charge,
            R.string.mode,
            R.string.settings};
	final int[] tabIcons = {
			R.drawable.tab_icon_status_selector,
			R.drawable.tab_icon_charge_selector,
			R.drawable.tab_icon_mode_selector,
			R.drawable.tab_icon_usage_selector,
			R.drawable.tab_icon_settings_selector};
	final int[] tabIconsNoUsage = {
			R.drawable.tab_icon_status_selector,
			R.drawable.tab_icon_charge_selector,
			R.drawable.tab_icon_mode_selector,
			R.drawable.tab_icon_settings_selector};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		fragments = new ArrayList<Fragment>();
		fragments.add(new BatteryStatusFragment());
		fragments.add(new BatteryChargeFragment());
		fragments.add(new BatteryModeFragment());
		// Below KitKat (API 19) there are five tabs; from KitKat on there are four, and the
		// settings fragment moves from index 4 to index 3.
		if(AppUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT)
			fragments.add(new BatteryUsageFragment());
		fragments.add(new SettingsFragment());
        MainPagerAdapter fpa = new MainPagerAdapter(this, getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(fpa);
        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new PageChangeListener(this));
       
        copyShareImage();
        WhatsNewDialog dialog = new WhatsNewDialog(this);
        // Style rules for the dialog's h1, li and ul elements and for its summary and date
        // classes.
        String css = "h1 { margin-left: 10px; font-size: 12pt; color: #33B5E5; margin-bottom: 0px;}li { margin-left: 0px; font-size: 12pt; padding-top: 10px; }ul { padding-left: 30px; margin-top: 0px; }.summary { margin-left: 10px; font-size: 10pt; color: #006b9a; margin-top: 5px; display: block; clear: left; }.date { margin-left: 10px; font-size: 10pt; color: #006b9a; margin-top: 5px; display: block; }";
        dialog.setCss(css);
        dialog.show();
	}
	
	// Copies the bundled share image to storage once, remembered in the preferences
	private void copyShareImage()
	{
		// The "savedSharePic" flag defaults to false, so the copy runs on first launch and again
		// on each launch until the try block finishes without an IOException.
		boolean sharePic = PrefsUtil.getBoolean(this, "savedSharePic", false);
		if(!sharePic)
		{
			File dir = new File(AppUtils.storageDir);
			if(!dir.exists())
				dir.mkdirs();
			String filename = AppUtils.storageDir+"/share.jpg";
			File file = new File(filename);
			if(file.exists())
				file.delete();
			try {
				file.createNewFile();
				InputStream is = getResources().openRawResource(R.drawable.share);
				if(is != null)
				{
					FileOutputStream fos = new FileOutputStream(file);
					try {
						// Copies in 1024-byte chunks until read returns -1; only len bytes of each
						// chunk are written, so a final partial chunk of 300 bytes writes exactly
						// 300.
						byte[] buf = new byte[1024];
						int len;
						while((len = is.read(buf)) != -1)
						{
							fos.write(buf, 0, len);
						}
						fos.flush();
					} finally {
						fos.close();
						is.close();
					}
				}
				PrefsUtil.putBoolean(this, "savedSharePic", true);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
