/*
 * Follows the launch path. SplashActivity is built from the package's launch intent and must start
 * PowerMgrService. After it gains window focus, the test polls until it starts MainActivity. The
 * main screen must show the four tab titles, start on page 0, and move the pager to each tapped
 * tab. Finally, a result delivered to the splash must finish it.
 */
package home.solo.plugin.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import home.solo.plugin.batterysaver.viewpager.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The launch: the launcher opens SplashActivity, which starts PowerMgrService and, once focused,
 * opens MainActivity; its tab row shows the four tabs and a tapped tab selects its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		// Battery state is set before launch, so the screens start with an 80 % discharging
		// battery.
		TestApp.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
	}

	@Test
	public void launcherOpensMainScreenWhoseTabsSelectPages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The intent the launcher would send for this package.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		// The service start is recorded during the splash's setup, before any focus change.
		assertEquals(PowerMgrService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Window focus is what leads the splash on to MainActivity.
		splash.windowFocusChanged(true);
		Intent main = null;
		// The start does not happen within windowFocusChanged. The loop waits in real time and
		// runs queued main-looper tasks between checks, for up to 100 tries of 50 ms each, about 5
		// s.
		for (int i = 0; main == null && i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			main = shadowOf(splash.get()).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		TabPageIndicator tabs = activity.findViewById(R.id.indicator);
		ViewPager pager = activity.findViewById(R.id.pager);
		String[] titles = {"STATUS", "CHARGE", "MODE", "SETTINGS"};
		assertEquals(titles.length, tabs.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertEquals(0, pager.getCurrentItem());
		// Tabs are tapped from last to first, so every tap, starting from page 0, moves the pager
		// to a page other than the current one.
		for (int i = titles.length - 1; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			// Runs queued main-looper work before the pager and tab state are checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
			// Selection comes from the indicator's onPageSelected, not from the click itself.
			assertTrue(tabs.getChildAt(i).isSelected());
		}

		// Leaving the main screen closes the splash too, rather than showing it again.
		shadowOf(splash.get()).receiveResult(main, Activity.RESULT_OK, null);
		assertTrue(splash.get().isFinishing());
	}
}
