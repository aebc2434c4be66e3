/*
 * Counts trickle time for the top-off phase. begin() seeds the thread with the stored time. run()
 * wakes about once a minute, adds the real elapsed time, and saves the total rounded down to whole
 * minutes through the controller, updating its stage. It ends after 30 minutes or on cancel(), and
 * clears the stored time either way.
 */
package home.solo.plugin.batterysaver.battery;

import android.os.SystemClock;

final class ChargeFixThread extends Thread {
    
    private boolean stopRequested;
    
    private boolean running;

    final ChargeFixController controller;
    
    private int initialTime;

    ChargeFixThread(ChargeFixController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Must be called before start(); it marks the thread running at once so
     * ChargeFixController.start() will not create a second one.
     */
    public final void begin(int initialTime) {
        this.stopRequested = false;
		this.running = true;
        this.initialTime = initialTime;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void cancel() {
        this.stopRequested = true;
        this.running = false;
        try {
            // Interrupting cuts the minute-long sleep short so the loop sees the stop flag without
            // waiting.
            this.interrupt();
        } catch (Exception exc) {}
    }

    // Adds up the time spent charging, stored in whole minutes, until 30 minutes are reached.
    @Override
    public final void run() {
        long lastTime = SystemClock.elapsedRealtime();
        int total = this.initialTime;
        for (;;) {
            if (this.stopRequested) {
                break;
            }
            try {
                Thread.sleep(60000L);
            } catch (Exception exc) {}
            long now = SystemClock.elapsedRealtime();
            long elapsed = now - lastTime;
            // A wake-up less than a minute after the last counted one, such as one caused by an
            // interrupt, adds nothing and keeps lastTime.
            if (elapsed < 60000L) continue;
            total = total + (int)elapsed;
			// Rounds down to whole minutes: a total of 1,250,000 ms is saved as 1,200,000 ms,
			// which is 20 minutes.
			this.controller.trickleTime = total / 60000 * 60 * 1000;
            this.controller.store.setTrickleTime(this.controller.trickleTime);
            this.controller.updateStage(this.controller.trickleTime);
            // The check uses the unrounded total.
            if (total >= 30 * 60 * 1000) break;
            lastTime = now;
        }
        this.running = false;
        this.stopRequested = true;
        this.controller.resetTrickleTime();
    }
}
