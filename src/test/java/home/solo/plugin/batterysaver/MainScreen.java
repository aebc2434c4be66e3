/*
 * Runs no assertions. It starts the app the way LaunchTest does, for a battery level taken from
 * the "level" system property, default 80. It then prints the visible text of the tab row and of
 * the pager's pages to standard output. Unlike LaunchTest, it also creates PowerMgrService from
 * the start intent the splash issued.
 */
package home.solo.plugin.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app under Robolectric as the launcher does and prints the main screen.
 * Not in the default test run; see README.md (mvn test -Dtest=MainScreen -Dlevel=N).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreen {

	@Test
	public void start() throws Exception {
		// A non-numeric "level" throws NumberFormatException before anything starts.
		int level = Integer.parseInt(System.getProperty("level", "80"));
		Application app = RuntimeEnvironment.getApplication();
		TestApp.battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The service is built from the intent the splash actually sent, so it runs with that
		// intent.
		Robolectric.buildService(PowerMgrService.class, shadowOf(app).getNextStartedService()).create();
		splash.onWindowFocusChanged(true);
		Intent main = null;
		// Waits up to 50 tries of 100 ms, about 5 s, without running the main looper between
		// checks.
		for (int i = 0; main == null && i < 50; i++) {
			Thread.sleep(100);
			main = shadowOf(splash).getNextStartedActivity();
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The same level is broadcast again once the main screen exists, before anything is
		// printed.
		TestApp.battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		print(activity.findViewById(R.id.indicator), "tab");
		print(activity.findViewById(R.id.pager), "text");
	}

	private static void print(View view, String label) {
		// isShown is true only when the view and all its ancestors are visible and attached, so
		// hidden views are left out, as are empty texts.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(label + ": " + ((TextView) view).getText());
		}
		// Walks child views in order, depth-first, so lines print in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), label);
			}
		}
	}
}
