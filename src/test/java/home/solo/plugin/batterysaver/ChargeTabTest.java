package home.solo.plugin.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Charge tab: battery broadcasts reach it through PowerMgrService and it shows the percent, the
 * time to full or of use left, its title and the charge stage icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTabTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
	}

	@Test
	public void showsChargeAndDischarge() {
		// Status codes are BatteryManager's: 2 charging, 3 discharging, 4 not charging, 5 full.
		TestApp.battery(47, 3, 0);
		// The service is created before the activity, since the tab gets battery broadcasts
		// through it.
		Robolectric.buildService(PowerMgrService.class).create();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		TestApp.battery(47, 4, 0);
		// 47 % at the default 360 s a percent: 16920 s = 4 h 42 min of use.
		assertTab("47%", "Available 4 h 42 min", R.drawable.charge_state_no_charge);

		// One level every 100 s: 51 levels to full = 5100 s = 1 h 25 min.
		TestApp.battery(47, 2, 1);
		for (int level = 48; level <= 49; level++) {
			// This advances the main looper's clock, so two levels read as 100 s apart.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
			TestApp.battery(level, 2, 1);
		}
		assertTab("49%", "Full in 1 h 25 min", R.drawable.charge_state_fast);

		// Stage bands: 80 and 94 are continuous, and trickle starts at 95.
		TestApp.battery(80, 2, 1);
		assertIcon(R.drawable.charge_state_continuous);
		TestApp.battery(94, 2, 1);
		assertIcon(R.drawable.charge_state_continuous);
		TestApp.battery(95, 2, 1);
		assertIcon(R.drawable.charge_state_trickle);
		TestApp.battery(100, 5, 1);
		// 100 % at the default 360 s a percent is 36000 s, which reads as 10 h 0 min.
		assertTab("100%", "Available 10 h 0 min", R.drawable.charge_state_full);

		// The gauge's own padding, read when it is attached again. The Status tab's wheel has the
		// same id, so the gauge is found from the percent row.
		ViewGroup parent = (ViewGroup) activity.findViewById(R.id.percent).getParent().getParent();
		View gauge = parent.getChildAt(0);
		gauge.setPadding(10, 10, 10, 10);
		parent.removeView(gauge);
		parent.addView(gauge, 0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		gauge.draw(canvas);
		// Padding 10 on a 200 px canvas leaves 10..190. The arc's oval, 30..170, sits a further 20
		// px in on each side.
		assertEquals(new RectF(30, 30, 170, 170), shadowOf(canvas).getDrawnArc(0).oval);
	}

	/** The percent and its unit, the line of title, time and units as it reads, and the stage icon. */
	private void assertTab(String percent, String line, int icon) {
		assertEquals(percent, shown(R.id.percent, 0, ""));
		assertEquals(line, shown(R.id.remain_title, 1, " "));
		assertIcon(icon);
	}

	/** The texts of the view's row from the given child on, as they read. */
	private String shown(int id, int from, String space) {
		ViewGroup row = (ViewGroup) activity.findViewById(id).getParent();
		StringBuilder shown = new StringBuilder();
		for (int i = from; i < row.getChildCount(); i++) {
			// The percent row is joined with "" to give "47%". The title row is joined with spaces
			// to read as a sentence.
			shown.append(i > from ? space : "").append(((TextView) row.getChildAt(i)).getText());
		}
		return shown.toString();
	}

	private void assertIcon(int icon) {
		ImageView view = activity.findViewById(R.id.charge_status);
		assertEquals(icon, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
