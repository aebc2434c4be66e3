/*
 * Checks the settings tab of MainActivity under Robolectric, along with the status bar, tips,
 * about and changelog screens it opens. setUp resets the app singletons, sends a 50% discharging
 * battery broadcast, builds MainActivity and clicks the last tab indicator. The helpers click a
 * view, drain the main looper and pop the next started activity intent. Tests then build the
 * follow-up activities from those intents, drive their views, and check notifications,
 * preferences, drawables and dialogs.
 */
package home.solo.plugin.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import home.solo.plugin.batterysaver.view.SwitchView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The settings page (last tab of MainActivity) and the screens it opens: rows, animation switch,
 * status bar icon, tips, about and changelog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application app;
	/**
	 * Kept so the status bar test can pause and resume MainActivity, which makes the settings row
	 * reread the icon state.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Runs before the activity is built, so no singleton still holds the previous test's
		// application.
		TestApp.reset();
		app = RuntimeEnvironment.getApplication();
		// Sent before setup: as a sticky broadcast it also reaches receivers that the activity
		// registers later.
		TestApp.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = openSettings(controller.get());
	}

	/**
	 * The settings page is the last child of the indicator strip. Idling after the click lets the
	 * page switch and any posted work finish before views are read.
	 */
	private static MainActivity openSettings(MainActivity activity) {
		ViewGroup tabs = activity.findViewById(R.id.indicator);
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		idle();
		return activity;
	}

	/**
	 * Runs the tasks queued on the main looper now, without moving the clock; tests that need
	 * delayed work use idleFor instead.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when the click starts no activity, for example when it shows a dialog. Because
	 * getNextStartedActivity removes the intent it returns, each tap reads only its own intent.
	 */
	private Intent tap(int id) {
		main.findViewById(id).performClick();
		idle();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Unwraps a chooser: asserts its action and returns the inner intent carried in EXTRA_INTENT.
	 */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Defaults to true, so a key with nothing stored reads as on; false is seen only once the app
	 * has written it.
	 */
	private boolean pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, true);
	}

	@Test
	public void rowsOpenScreensChoosersAndMarket() {
		// Each tap pops one started intent, so every read is paired with its own tap.
		assertEquals(SettingsStatusbarActivity.class.getName(), tap(R.id.setting_item_status_bar).getComponent().getClassName());
		assertEquals(TipsActivity.class.getName(), tap(R.id.setting_item_tips).getComponent().getClassName());
		// Review and more-apps open market URIs directly with ACTION_VIEW, with no chooser.
		Intent review = tap(R.id.setting_item_review), more = tap(R.id.setting_item_moreapps);
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), review.getDataString());
		assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:Example Apps", more.getAction() + " " + more.getDataString());
		// Feedback goes through a chooser whose inner intent carries the recipient as the first
		// EXTRA_EMAIL entry.
		Intent feedback = chosen(tap(R.id.setting_item_feedback));
		assertEquals("feedback@mail.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Translate shows a dialog and starts nothing; only the dialog's positive button launches
		// the mail chooser.
		assertNull(tap(R.id.setting_item_translate));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(app.getString(R.string.translate_help_email_title),
				chosen(shadowOf(main).getNextStartedActivity()).getStringExtra(Intent.EXTRA_SUBJECT));
		// With no ACTION_SEND handler installed, share starts nothing. The lines below register
		// one text/plain handler so that the second tap yields a chooser.
		assertNull("no app takes a share: nothing opens", tap(R.id.setting_item_share));
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		// The inner share intent names the single resolved package, and its text ends with the
		// store details path for this app.
		Intent share = chosen(tap(R.id.setting_item_share));
		assertEquals("com.example.mail", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
	}

	@Test
	public void animationSwitchIsKept() {
		// With no stored preference the knob starts checked.
		SwitchView knob = main.findViewById(R.id.setting_item_animation).findViewById(R.id.s_switchview);
		assertTrue(knob.isChecked());
		knob.performClick();
		// Advances the looper clock two seconds so that delayed tasks posted by the click run
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(knob.isChecked());
		assertFalse(pref("layout_animation"));
		// A second MainActivity reads the stored false, so the state lives in preferences and not
		// only in the view.
		MainActivity again = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
		SwitchView shown = again.findViewById(R.id.setting_item_animation).findViewById(R.id.s_switchview);
		assertFalse(shown.isChecked());
		// A row tap right after the knob tap turns it back on.
		main.findViewById(R.id.setting_item_animation).findViewById(R.id.switch_layout).performClick();
		// No idle is needed here: the row click flips both the knob and the stored value at once.
		assertTrue(knob.isChecked());
		assertTrue(pref("layout_animation"));
	}

	@Test
	public void statusBarStyleAndSwitchReachTheNotification() {
		// Creating the service posts notification 1 with the style 1 icon.
		Robolectric.buildService(PowerMgrService.class).create();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		assertEquals(R.drawable.notify_style1_icon_50, shadowOf(manager).getNotification(1).getSmallIcon().getResId());
		TextView status = main.findViewById(R.id.setting_item_status_bar_status);
		// The status bar screen is built by hand from the returned intent, because Robolectric
		// records started activities without launching them.
		Intent open = tap(R.id.setting_item_status_bar);
		// Pausing MainActivity now lets the later resume() refresh the row text and background.
		controller.pause();
		SettingsStatusbarActivity bar = Robolectric.buildActivity(SettingsStatusbarActivity.class, open).setup().get();
		// Picking style 3 updates the live notification at once and moves the selected dot from
		// row 1 to row 3.
		bar.findViewById(R.id.statusbar_icon_style3).performClick();
		assertEquals(R.drawable.notify_style3_icon_50, shadowOf(manager).getNotification(1).getSmallIcon().getResId());
		assertEquals(R.drawable.dot_selected, dot(bar, R.id.statusbar_icon_status3));
		assertEquals(R.drawable.dot_normal, dot(bar, R.id.statusbar_icon_status1));
		View iconSwitch = bar.findViewById(R.id.statusbar_icon_switch).findViewById(R.id.switch_layout);
		// Turning the icon switch off removes notification 1; the two-second idle lets the posted
		// work run.
		iconSwitch.findViewById(R.id.s_switchview).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(manager).getNotification(1));
		controller.resume();
		assertEquals(app.getString(R.string.off), status.getText().toString());
		controller.pause();
		// Clicking the row rather than the knob turns the icon back on, and style 3 is kept.
		iconSwitch.performClick();
		assertEquals(R.drawable.notify_style3_icon_50, shadowOf(manager).getNotification(1).getSmallIcon().getResId());
		controller.resume();
		// The row background is checked by the resource the drawable was created from.
		assertEquals(R.drawable.notify_style3_icon_100, shadowOf(status.getBackground()).getCreatedFromResId());
	}

	/**
	 * Returns the resource id that the indicator ImageView's drawable came from, so the checks
	 * compare ids rather than drawable objects.
	 */
	private static int dot(SettingsStatusbarActivity bar, int id) {
		return shadowOf(((ImageView) bar.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tipsShowPagesAndDots() {
		// Tips is built from the intent that the tips row starts.
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, tap(R.id.setting_item_tips)).setup().get();
		String[] titles = app.getResources().getStringArray(R.array.tips_title);
		ViewPager pager = tips.findViewById(R.id.tips_viewpager);
		// The pager has one page for each entry of the tips_title array.
		assertEquals(titles.length, pager.getAdapter().getCount());
		// Jumping without a smooth scroll, then idling, lays out the last page at the current
		// scroll position.
		pager.setCurrentItem(titles.length - 1, false);
		idle();
		assertEquals(titles[titles.length - 1], shownTitle(pager));
		// The indicator is drawn to an off-screen canvas whose shadow records each circle together
		// with its paint.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
		tips.findViewById(R.id.tips_indicator).draw(canvas);
		ShadowCanvas dots = shadowOf(canvas);
		// One circle per page: the first is outlined, and the one for the current last page is
		// filled.
		assertEquals(titles.length, dots.getCirclePaintHistoryCount());
		assertEquals(Paint.Style.STROKE, dots.getDrawnCircle(0).paint.getStyle());
		assertEquals(Paint.Style.FILL, dots.getDrawnCircle(titles.length - 1).paint.getStyle());
	}

	/**
	 * Finds the pager child whose left edge equals the scroll offset, which is the page in view,
	 * and returns its title; it returns null when no child lines up.
	 */
	private static String shownTitle(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return ((TextView) page.findViewById(R.id.tip_title)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void aboutAndChangelogShowNameVersionAndReleases() {
		// The about name starts with the app name and ends with the version, checked here as 1.2.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(R.id.setting_item_about)).setup().get();
		String name = ((TextView) about.findViewById(R.id.about_name)).getText().toString();
		assertTrue(name, name.startsWith(app.getString(R.string.app_name)) && name.endsWith("1.2"));
		// Changelog opens a dialog rather than an activity, so tap returns null.
		assertNull(tap(R.id.setting_item_changelog));
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Changelog 1.2", shadowOf(log).getTitle().toString());
		// The dialog's view is a WebView. Its last loadDataWithBaseURL call holds the changelog
		// HTML, with one li per release entry.
		String html = shadowOf((WebView) shadowOf(log).getView()).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<li>New charge screen with the time to full.</li>") && html.contains("<li>First release.</li>"));
		// The positive button closes the dialog.
		log.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(log.isShowing());
	}
}
