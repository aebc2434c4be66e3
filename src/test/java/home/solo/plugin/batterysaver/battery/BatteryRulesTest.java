/*
 * Tests the battery logic below the views in two ways. It sends ACTION_BATTERY_CHANGED sticky
 * broadcasts and reads BatteryMonitor's status, and it calls ChargeFixController, PercentFixer and
 * RemainingTimeNotifier directly. send() marks the device plugged for status 2 or 5 and returns
 * the monitor's status after idling, so a test must set monitor before calling it. The charge fix
 * tests run a real ChargeFixThread: the helpers find it among the live threads, wait for it to
 * sleep, advance the looper clock, interrupt it so it counts the minutes passed, then poll until
 * it ends or changes stage.
 */
package home.solo.plugin.batterysaver.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import home.solo.plugin.batterysaver.TestApp;
import home.solo.plugin.batterysaver.data.ChargeSettingsStore;
import home.solo.plugin.batterysaver.widget.ChargeSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under the battery readings: BatteryMonitor's normalising, remaining time and top-off,
 * ChargeFixController's stages, PercentFixer's smoothing and wake-ups, and the remaining-time toast.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BatteryMonitor monitor;

	@Before
	public void setUp() throws Exception {
		// Only the reset runs here, so each test starts from its own battery broadcasts.
		TestApp.reset();
	}

	private BatteryEvent send(int level, int status, int voltage, int temperature) {
		// Voltage and temperature are passed exactly as given, so the monitor's normalising can be
		// checked.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("scale", 100).putExtra("status", status).putExtra("plugged", status == 2 || status == 5 ? 1 : 0)
				.putExtra("voltage", voltage).putExtra("temperature", temperature));
		shadowOf(Looper.getMainLooper()).idle();
		return monitor.getStatus();
	}

	@Test
	public void normalisesReadings() {
		monitor = BatteryMonitor.getInstance(app);
		// A level of 1000 over scale 100 makes 1000 the scale, which is stored in ChargeSettings,
		// and reads as 100%. Voltage 4 comes back as 4000 and temperature 30 as 300.
		BatteryEvent event = send(1000, 3, 4, 30);
		assertEquals(1000, new ChargeSettings(app).getScale());
		assertEquals(1000, event.scale);
		assertEquals(100, event.percent);
		assertEquals(4000, event.voltage);
		assertEquals(300, event.temperature);
		// 450 of 1000 is 45%. The voltage 3987 comes back as 3900, and the temperature 80 is kept.
		event = send(450, 3, 3987, 80);
		assertEquals(45, event.percent);
		assertEquals(3900, event.voltage);
		assertEquals(80, event.temperature);
		// 1050 against the stored scale of 1000 is capped at 100%, and a negative level gives 0%.
		event = send(1050, 3, 3900, 300);
		assertEquals(1000, new ChargeSettings(app).getScale());
		assertEquals(100, event.percent);
		assertEquals(0, send(-50, 3, 3900, 300).percent);
	}

	@Test
	public void remainingTimeReloadsOnlyWhenPercentChanges() {
		monitor = BatteryMonitor.getInstance(app);
		// With nothing stored, 50% gives 50 × 360 = 18000 s.
		assertEquals(50 * 360, send(50, 3, 3900, 300).remainingTime);
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("drain_time_50", 1000).putInt("drain_time_49", 1000).commit();
		// Only the voltage changed, so the stored times are not reloaded and the result stays
		// 18000.
		assertEquals(50 * 360, send(50, 3, 3800, 300).remainingTime);
		// At 49% the times reload: 48 × 360 + 1000 = 18280, where the stored 1000 for level 49
		// replaces one default step.
		assertEquals(48 * 360 + 1000, send(49, 3, 3800, 300).remainingTime);
	}

	@Test
	public void lowStartChargeGetsTopOffOnce() throws Exception {
		monitor = BatteryMonitor.getInstance(app);
		// No charge rate yet: the time stays unknown, with no top-off added to it.
		assertEquals(-1, send(15, 2, 3900, 300).chargeTime);
		// Two more levels, each after 100 s on the looper clock, give a rate of 100 s per level.
		for (int level = 16; level <= 17; level++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
			send(level, 2, 3900, 300);
		}
		// 83 levels at 100 s each, plus 30 minutes of top-off.
		assertEquals(8300 + 1800, monitor.getStatus().chargeTime);
		// At 98% the stage value is 101, and the charge time is the 1800 s of top-off alone.
		BatteryEvent event = send(98, 2, 3900, 300);
		assertEquals(101, event.status);
		assertEquals(1800, event.chargeTime);
		// After 30 minutes the top-off is done and stays done while the phone stays plugged.
		ChargeFixThread thread = running(null);
		// Thirty minutes pass, and then the thread is woken to count them.
		tick(thread, 30);
		waitFor(() -> !thread.isAlive());
		// Plugged and full at 100% afterwards gives the stage value 103.
		assertEquals(103, send(100, 5, 3900, 300).status);
		// Unplugged, then a new charge from a low level: its top-off counts from the start.
		send(100, 3, 3900, 300);
		send(15, 2, 3900, 300);
		// The new charge from 15% reaches 101 again at 98%.
		assertEquals(101, send(98, 2, 3900, 300).status);
		send(98, 3, 3900, 300); // unplugged: stops the counting thread
	}

	@Test
	public void wirelessChargeToFullSetsNoWakeUp() {
		monitor = BatteryMonitor.getInstance(app);
		for (int level = 95; level <= 100; level++) {
			TestApp.battery(level, 2, 4);
		}
		assertEquals(100, monitor.getStatus().percent);
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}

	@Test
	public void chargeFixStagesCountAndRestart() throws Exception {
		ChargeFixController controller = new ChargeFixController(app);
		ChargeSettingsStore store = ChargeSettingsStore.getInstance(app);
		// 1500000 ms is 25 minutes, so start gives stage 102 with 30 − 25 = 5 minutes, or 300 s,
		// left.
		store.setTrickleTime(1500000);
		controller.start();
		assertEquals(102, controller.getStage());
		assertEquals(300, controller.getRemainingSeconds());
		ChargeFixThread first = running(controller);
		// Stopping ends the thread and clears the stored time.
		controller.stop();
		waitFor(() -> !first.isAlive());
		assertEquals(0, store.getTrickleTime());

		// 29 minutes stored: one more minute ends the top-off and clears the stored time.
		store.setTrickleTime(1740000);
		controller.start();
		ChargeFixThread second = running(controller);
		// One more minute makes 30: the thread ends, the stage becomes 103 and nothing stays
		// stored.
		tick(second, 1);
		waitFor(() -> !second.isAlive());
		assertEquals(103, controller.getStage());
		assertEquals(0, controller.getRemainingSeconds());
		assertEquals(0, store.getTrickleTime());

		// A start in stage 103 stays there; only stop and then start begins a fresh 1800 s count
		// at 101.
		controller.start();
		assertEquals(103, controller.getStage());
		controller.stop();
		controller.start();
		assertEquals(101, controller.getStage());
		assertEquals(1800, controller.getRemainingSeconds());
		// After 20 minutes the stage turns to 102 and 20 minutes, 1200000 ms, is stored.
		tick(running(controller), 20);
		waitFor(() -> controller.getStage() == 102);
		assertEquals(1200000, store.getTrickleTime());
		controller.stop();
	}

	/** Wakes the counting thread once it sleeps, with the given minutes passed. */
	private static void tick(ChargeFixThread thread, int minutes) throws Exception {
		// Waiting for TIMED_WAITING makes the interrupt land during the sleep. The clock moves
		// first, so the minutes have already passed when the thread wakes.
		waitFor(() -> thread.getState() == Thread.State.TIMED_WAITING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
		thread.interrupt();
	}

	/** The counting thread of the given controller, or of any one when null. */
	private static ChargeFixThread running(ChargeFixController controller) {
		// Scans every live thread in the VM; matching on the controller field lets each test pick
		// its own thread.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ChargeFixThread
					&& (controller == null || ((ChargeFixThread) thread).controller == controller)
					&& thread.isAlive()) {
				return (ChargeFixThread) thread;
			}
		}
		throw new AssertionError("no counting thread");
	}

	/**
	 * Polls up to 100 × 50 ms, about 5 s, then asserts, so a condition that never holds fails
	 * instead of hanging.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void fixPercentKeepsStoredWithinThreshold() {
		PercentFixer fixer = new PercentFixer(app);
		// The stored value holds against some higher readings and gives way at a larger gap: 15
		// holds against 18 but not 19, and 30 holds against 38 but not 39.
		assertEquals(15, fixer.fixPercent(15, false, false));
		assertEquals(15, fixer.fixPercent(18, false, false));
		assertEquals(19, fixer.fixPercent(19, false, false));
		assertEquals(30, fixer.fixPercent(30, false, false));
		assertEquals(30, fixer.fixPercent(38, false, false));
		assertEquals(39, fixer.fixPercent(39, false, false));
		// Starting again from a stored 15, a reading of 20 is taken.
		fixer.fixPercent(15, false, false);
		assertEquals(20, fixer.fixPercent(20, false, false));
		// With both flags true, a drop from 40 to 28 is taken, and then 20 keeps 28.
		fixer.fixPercent(40, true, true);
		assertEquals(28, fixer.fixPercent(28, true, true));
		assertEquals(28, fixer.fixPercent(20, true, true));
	}

	@Test
	public void applyFixPlansWakeUpOffSteps() {
		PercentFixer fixer = new PercentFixer(app);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// At 50% with 18000 s left, a wake-up is set 360000 ms (6 minutes) ahead, carrying the
		// RemainingTimeUpate action.
		fixer.applyFix(50, 18000, 0, 3, false);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(SystemClock.elapsedRealtime() + 360000, alarm.triggerAtTime);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("home.solo.plugin.batterysaver.action.RemainingTimeUpate", intent.getAction());
		// Each later call either clears the alarm or sets a new one: 51% clears it, 17% with 6000
		// s sets one, 16% clears it, charging at 18% sets one and 19% clears it.
		fixer.applyFix(51, 18000, 0, 3, false);
		assertNull(alarms.peekNextScheduledAlarm());
		fixer.applyFix(17, 6000, 0, 3, false);
		assertTrue(alarms.peekNextScheduledAlarm() != null);
		fixer.applyFix(16, 6000, 0, 3, false);
		assertNull(alarms.peekNextScheduledAlarm());
		fixer.applyFix(18, 0, 8200, 2, true);
		assertTrue(alarms.peekNextScheduledAlarm() != null);
		fixer.applyFix(19, 0, 8100, 2, true);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void toastShowsRemainingTime() {
		RemainingTimeNotifier notifier = RemainingTimeNotifier.getInstance(app);
		String prefix = "Battery at 30%, time gained: ";
		// 3725 s shows as 1 h 2 min with the seconds dropped, and 7200 s drops the zero minutes.
		// Under a minute shows seconds, and exactly 3600 s reads 60 min.
		int[] seconds = {3725, 7200, 125, 45, 3600};
		String[] texts = {"1 h 2 min", "2 h", "2 min", "45 s", "60 min"};
		for (int i = 0; i < seconds.length; i++) {
			notifier.showRemainingTime(30, seconds[i]);
			assertEquals(prefix + texts[i], ShadowToast.getTextOfLatestToast());
		}
		// A percent of 0 gives the unreadable-level text instead of a time.
		notifier.showRemainingTime(0, 500);
		assertEquals("The battery level could not be read.", ShadowToast.getTextOfLatestToast());
	}
}
